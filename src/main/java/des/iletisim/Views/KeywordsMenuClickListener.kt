/*
 * Closes the activity's start drawer on click, then opens KeywordsActivity for a result using the
 * activity's keyword request code.
 */
package des.iletisim.Views

import android.content.Intent
import android.view.Gravity
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KeywordsMenuClickListener(private val activity: MainActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        activity.mDrawer?.closeDrawer(Gravity.START)

        GlobalScope.async {
            // The 300 ms pause runs on a Dispatchers.Default thread, not the UI thread, so the
            // drawer keeps animating closed meanwhile.
            Thread.sleep(300)
            GlobalScope.launch {
                withContext(Dispatchers.Main){

                    val intent = Intent(activity.applicationContext, KeywordsActivity::class.java)
                    activity.startActivityForResult(intent, activity.KEYWORD_ACTIVITY_REQUEST_CODE)
                }
            }
        }
    }
}
