package des.iletisim.Views

import android.view.View
import androidx.core.view.GravityCompat
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class SetMenuListener4(val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.mDrawer?.closeDrawer(GravityCompat.START)
        // Runs Menu4Block in a global coroutine, so onClick returns without waiting.
        GlobalScope.async(block = Menu4Block(this))
    }

}
