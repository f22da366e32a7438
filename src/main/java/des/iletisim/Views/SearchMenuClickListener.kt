/*
 * Closes the start drawer on click, then has the main fragment, if present, fetch Search news for
 * "tsk" on the main thread.
 */
package des.iletisim.Views

import android.view.Gravity
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchMenuClickListener(private val activity: MainActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        activity.mDrawer?.closeDrawer(Gravity.START)

        GlobalScope.async {
            // Sleeps on a background coroutine thread, so the UI thread stays responsive during
            // the delay.
            Thread.sleep(300)
            GlobalScope.launch {
                withContext(Dispatchers.Main){
                    activity.desMainFragment?.fetchSearchNews(DesNewsType.Search, "tsk")
                }
            }
        }
    }
}
