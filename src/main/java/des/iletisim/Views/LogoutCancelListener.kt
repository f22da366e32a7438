/*
 * Cancels the given dialog on click, so any cancel listener it has runs.
 */
package des.iletisim.Views

import android.app.AlertDialog
import android.view.View

class LogoutCancelListener(private val alertDialog: AlertDialog) : View.OnClickListener{
    override fun onClick(view: View?) {
        alertDialog.cancel()
    }
}
