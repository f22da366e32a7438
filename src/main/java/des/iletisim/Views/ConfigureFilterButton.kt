/*
 * Wires the filter button so that a click waits 300 ms, blocking the calling thread, and then
 * opens the customization screen for a result on the fragment.
 */
package des.iletisim.Views

import android.content.Intent
import android.view.View
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

fun configureFilterButton(btnFilter: View?, fragment: DesMainFragment) {
    // A null button gets no listener.
    btnFilter?.setOnClickListener {
        runBlocking {
            delay(300)
            val intent = Intent(applicationContext, CustomizationActivity::class.java)
            fragment.startActivityForResult(intent, fragment.FILTER_ACTIVITY_REQUEST_CODE)
        }
    }
}
