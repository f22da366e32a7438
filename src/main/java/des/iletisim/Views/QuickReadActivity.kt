/*
 * Screen that shows the quick-read layout under the details-style top bar and does nothing more.
 */
package des.iletisim.Views

import android.os.Bundle

import des.iletisim.R

class QuickReadActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_read)
        changeDetailsTopBarStyle(false)
    }
}
