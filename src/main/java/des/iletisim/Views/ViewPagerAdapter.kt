/*
 * Supplies four ViewPager2 tabs, creating a new news fragment for each position, while
 * FragmentStateAdapter saves and restores their state through the given manager and lifecycle.
 */
package des.iletisim.Views

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * This must match the positions handled in createFragment, which are 0 to 3.
 */
private const val NUM_TABS = 4

class ViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) { // Use the lifecycle parameter

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> TurkceNewsFragment()
            1 -> DisNewsFragment()
            2 -> MansetNewsFragment()
            3 -> YerelNewsFragment()
            else -> return TurkceNewsFragment()
        }
    }

    override fun getItemCount(): Int {
        return NUM_TABS
    }
}
