/*
 * Shows swipeable detail pages for a news list passed in the launching Intent, opening at a chosen
 * index. onCreate reads the list and index extras, then setViewPager copies the lists and page
 * count into top-level variables that NewsDetailVPAdapter reads. Those variables must be set
 * before the adapter is attached, because getItemCount and createFragment read them directly.
 */
package des.iletisim.Views

import android.net.Uri
import android.os.Bundle

import androidx.viewpager2.widget.ViewPager2

import des.iletisim.Models.DesNewsModel
import des.iletisim.Models.NewsModel
import des.iletisim.R

class NewsDetailActivity: BaseActivity(), NewsDetailsFragment.OnFragmentInteractionListener, BaseFragment.OnFragmentInteractionListener {


    override fun onFragmentInteraction(uri: Uri) {
        TODO("not implemented")
    }

    var index = 0
    private var newsList = arrayListOf<NewsModel>()
    private var desNewsList = arrayListOf<DesNewsModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)

        changeDetailsTopBarStyle(false)

        // The safe casts yield null when an extra is missing or of another type, and the fields
        // then keep their empty lists.
        val newsList = intent.getSerializableExtra("newsList") as? ArrayList<NewsModel>
        val desNewsList = intent.getSerializableExtra("desNewsList") as? ArrayList<DesNewsModel>
        index = intent.getIntExtra("index", 0)

        if (newsList != null)
            this.newsList = newsList
        if (desNewsList != null)
            this.desNewsList = desNewsList

        setViewPager()
    }

    private fun setViewPager() {
        val pager = findViewById<ViewPager2>(R.id.newsDetailsPager)
        pager.registerOnPageChangeCallback(newsgangerPageChangeCallback)
        // The page count follows newsList and falls back to desNewsList only when newsList is
        // empty; for example, no news and 5 des items gives 5 pages.
        NUM_PAGES = newsList.size
        if (NUM_PAGES == 0)
            NUM_PAGES = desNewsList.size
        NewsList = newsList
        DesNewsList = desNewsList
        val pagerAdapter = NewsDetailVPAdapter(supportFragmentManager, lifecycle)
        pager.adapter = pagerAdapter
        // Passing false jumps without a scroll animation, so the pager opens directly on the item
        // at index.
        pager.setCurrentItem(index, false)
        pager.setPageTransformer(CubeOutTransformerRTL())
    }

    var newsgangerPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
        }
    }
}
