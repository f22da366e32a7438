/*
 * Opens a web page in a WebView. The page is either a daily newspaper URL from the Intent, or a
 * reader page built from a string resource with a base address and the newspaper id. Zoom, wide
 * viewport, JavaScript and DOM storage are configured before either load. Only the reader page
 * gets a WebViewClient, which closes the activity when navigation reaches either of two address
 * endings. onBackPressed adds a slide-out animation.
 */
package des.iletisim.Views

import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import des.iletisim.R

import okhttp3.Headers

class ReaderActivity: BaseActivity() {
    var customHeaders: Headers? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader)
        changeDetailsTopBarStyle(false)

        val dailyNewspaperUrl = intent.getStringExtra("dailyNewspaperUrl")
        // Defaults to 0 when the extra is absent, and the id is then formatted into the reader
        // address as 0.
        val newspaperId = intent.getIntExtra("newspaperId", 0)
        customHeaders = customGlobalHeaders

        val readNow = getString(R.string.READ_NOW_NEWSPAPER_URL, "https://news-portal.example", newspaperId)

        val webView = findViewById<WebView>(R.id.webView)

        val webSetting = webView.settings
        webSetting.builtInZoomControls = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSetting.useWideViewPort = true
        // Together with useWideViewPort, this lays the page out at its full width and then zooms
        // out so the whole width fits the screen.
        webSetting.loadWithOverviewMode = true
        webSetting.javaScriptEnabled = true
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webSetting.domStorageEnabled = true
        webSetting.setAppCacheEnabled(false)

        // With a direct URL, no WebViewClient is installed, so the WebView's default handling of
        // link taps applies.
        if (dailyNewspaperUrl != null) {
            webView.settings.setSupportZoom(true)
            webView.loadUrl(dailyNewspaperUrl)
        }
        else {
            webView.settings.setSupportZoom(false)
            webView.webViewClient = object: WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // Leaving the reader page closes the activity
                    if (request!!.url.toString().endsWith("enterprise/selection/") || request!!.url.toString().endsWith("news-portal.example/new2/")) {
                        // Closing goes through the overridden onBackPressed, so the slide-out
                        // animation also plays here.
                        onBackPressed()
                        return false
                    }
                    return false
                }
            }
            webView.loadUrl(readNow)
        }
    }

    private fun onError(errorStr: String) {
        Toast.makeText(applicationContext, "Bir hata oluştu. Lütfen, tekrar deneyiniz.", Toast.LENGTH_LONG).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // 0 gives no enter animation to the screen being revealed, while this one slides out to
        // the right.
        overridePendingTransition(0, R.anim.slide_out_right)
    }
}
