/*
 * A ViewPager2 page-change callback whose page-selected handler does nothing.
 */
package des.iletisim.Views

import androidx.viewpager2.widget.ViewPager2

class NewsgangerPageChangeCallback : ViewPager2.OnPageChangeCallback(){
    override fun onPageSelected(position: Int) {
    }
}
