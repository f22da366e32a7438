/*
 * Closes the start drawer on click and hands off to searchAfterDrawerCloses in a background
 * coroutine.
 */
package des.iletisim.Views

import android.view.Gravity
import android.view.View
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SearchMenuListener(val activity: MainActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        activity.mDrawer?.closeDrawer(Gravity.START)

        // The delay blocks this coroutine's thread rather than the UI thread.
        GlobalScope.async { searchAfterDrawerCloses(this@SearchMenuListener) }
    }

}
