package des.iletisim.Views

import androidx.appcompat.app.AppCompatActivity

import des.iletisim.R

open class BaseActivity : AppCompatActivity() {

    /**
     * The detail screens' counterpart of MainActivity.changeMainTopBarStyle: hides the action bar
     * and colours the status bar.
     */
    fun changeDetailsTopBarStyle(darkMode: Boolean = false) {
        supportActionBar?.hide()
        window.statusBarColor = getColor(if (darkMode) R.color.darkModeColor else R.color.white)
    }
}
