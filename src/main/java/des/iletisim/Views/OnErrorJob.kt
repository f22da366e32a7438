/*
 * Resets the fragment to its login screen on the main thread, then shows a fixed error toast and
 * reloads the news.
 */
package des.iletisim.Views

import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout

import des.iletisim.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onErrorJob(fragment: DesMainFragment) {
    withContext(Dispatchers.Main) {
        fragment.view?.findViewById<ConstraintLayout>(R.id.loginContainer)?.visibility = View.VISIBLE
        fragment.btnMenu?.visibility = View.INVISIBLE
        fragment.btnSelectListType?.visibility = View.INVISIBLE
        // GONE frees the layout space, while the buttons above use INVISIBLE and keep theirs.
        fragment.view?.findViewById<ConstraintLayout>(R.id.newsLayout)?.visibility = View.GONE

        Toast.makeText(fragment.context, "Bir hata oluştu. Lütfen, tekrar deneyiniz.", Toast.LENGTH_LONG).show()

        fragment.loadNews()
    }
}
