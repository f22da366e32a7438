/*
 * Shows a web page full screen: onCreate sets a white status bar with dark icons and hides the
 * action bar, then setContent loads the "url" extra into the WebView.
 */
package des.iletisim.Views

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import des.iletisim.R

class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        window.statusBarColor = getColor(R.color.white)
        supportActionBar?.hide()
        // This assignment replaces any other system UI flags; LIGHT_STATUS_BAR draws dark icons so
        // they stay readable on the white bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        setContent()
    }

    fun setContent(){
        val url = intent.getStringExtra("url")
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.loadsImagesAutomatically = true
        webView.settings.javaScriptEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // another app.
        webView.webViewClient = WebViewClient()
        // The starting intent must carry a "url" string extra, or this line throws.
        webView.loadUrl(url!!)
    }

}
