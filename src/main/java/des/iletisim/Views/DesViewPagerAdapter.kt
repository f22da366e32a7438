/*
 * Supplies ViewPager2 with a new DesItemFragment for each pager item, giving it the item at its
 * position and the adapter's shared news type.
 */
package des.iletisim.Views

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import des.iletisim.Models.PagerItemModel

private const val DES_NUM_TABS = 4

class DesViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, var pagerItems:ArrayList<PagerItemModel>?, var desNewsType: DesNewsType) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        // A null list gives zero pages, so createFragment is never called for it.
        return pagerItems?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = DesItemFragment()
        fragment.pagerItem = pagerItems?.get(position)
        fragment.desNewsType = desNewsType
        return fragment
    }
}
