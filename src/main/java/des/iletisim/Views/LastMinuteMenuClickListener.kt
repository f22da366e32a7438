/*
 * Handles a menu click by closing the activity's drawer and then, after a 300 ms pause off the UI
 * thread, loading last-minute news into the main fragment on the main thread.
 */
package des.iletisim.Views

import android.view.View
import androidx.core.view.GravityCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LastMinuteMenuClickListener(private val activity: MainActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        activity.mDrawer?.closeDrawer(GravityCompat.START, true)
        // Give the drawer time to close before reloading the content
        GlobalScope.async {
            // Sleeps inside the async coroutine, so the pause holds a background dispatcher thread
            // rather than the UI thread.
            Thread.sleep(300)
            GlobalScope.launch {
                withContext(Dispatchers.Main){
                    activity.desMainFragment?.fetchNews(DesNewsType.LastMinnute)
                }
            }
        }
    }
}
