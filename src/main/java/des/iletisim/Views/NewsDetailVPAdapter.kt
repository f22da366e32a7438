/*
 * Supplies one NewsDetailsFragment per pager page. Page count and data come from mutable top-level
 * variables that NewsDetailActivity assigns before attaching this adapter.
 */
package des.iletisim.Views

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import des.iletisim.Models.DesNewsModel
import des.iletisim.Models.NewsModel

/**
 * These are shared by every adapter instance, so whichever activity assigned them last decides
 * what is shown.
 */
var NUM_PAGES = 4
var NewsList: ArrayList<NewsModel> = arrayListOf()
var DesNewsList: ArrayList<DesNewsModel> = arrayListOf()

class NewsDetailVPAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = NUM_PAGES

    override fun createFragment(position: Int): Fragment {
        val newsDetailFragment = NewsDetailsFragment()
        // The size checks leave a list's item unset when the position lies past that list, so a
        // page is still created when only one list covers it.
        if (NewsList.size > position)
            newsDetailFragment.setNews(NewsList[position])
        if (DesNewsList.size > position)
            newsDetailFragment.setDesNews(DesNewsList[position])
        return newsDetailFragment
    }
}
