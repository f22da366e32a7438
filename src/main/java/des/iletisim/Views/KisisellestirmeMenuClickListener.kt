/*
 * Closes the activity's start-side drawer on a tap, then after a 300 ms pause off the main thread
 * asks the main fragment to reload its pager for DesNewsType.Kisisellestirme.
 */
package des.iletisim.Views

import android.view.View
import androidx.core.view.GravityCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KisisellestirmeMenuClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // If mDrawer is null this step is skipped, but the delayed reload below still runs.
        activity.mDrawer?.closeDrawer(GravityCompat.START)
        // Wait briefly, then reload the pager items on the main thread
        GlobalScope.async {
            Thread.sleep(300)
            GlobalScope.launch {
                withContext(Dispatchers.Main) {
                    activity.desMainFragment?.fetchPagerItems(DesNewsType.Kisisellestirme)
                }
            }
        }

    }


}
