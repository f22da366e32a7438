/*
 * Closes the activity's drawer on click and then, after a 300 ms pause on a background coroutine,
 * has the main fragment, if set, reload its pager items for newspapers.
 */
package des.iletisim.Views

import android.view.View
import androidx.core.view.GravityCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewspapersMenuClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The single-argument closeDrawer overload animates the close.
        activity.mDrawer?.closeDrawer(GravityCompat.START)
        // Give the drawer time to close before reloading the content
        GlobalScope.async {
            Thread.sleep(300)
            GlobalScope.launch {
                withContext(Dispatchers.Main){
                    // Runs on the main thread because the enclosing coroutines run on background
                    // threads.
                    activity.desMainFragment?.fetchPagerItems(DesNewsType.Newspapers)
                }
            }
        }
    }
}
