package des.iletisim.Views

import android.view.View
import androidx.core.view.GravityCompat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class AllNewsMenuClickListener(val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.mDrawer?.closeDrawer(GravityCompat.START)
        // Runs allNewsMenuBlock in a global coroutine, so onClick returns without waiting.
        GlobalScope.async(block = allNewsMenuBlock(this))
    }

}
