package des.iletisim

import java.net.CookieManager
import java.net.CookiePolicy
import java.net.CookieStore
import java.net.URI

/**
 * A java.net.CookieManager that keeps its cookies in android.webkit.CookieManager, so the cookies
 * OkHttp receives (through CookieHandler.getDefault()) are also there for the WebViews.
 */
class WebkitCookieManagerProxy(store: CookieStore?, policy: CookiePolicy) : CookieManager(store, policy) {
    override fun put(uri: URI?, responseHeaders: Map<String?, List<String>>?) {
        if (uri == null || responseHeaders == null) return
        responseHeaders.filterKeys { it.equals("Set-Cookie", true) || it.equals("Set-Cookie2", true) }
            .values.flatten().forEach { android.webkit.CookieManager.getInstance().setCookie(uri.toString(), it) }
        android.webkit.CookieManager.getInstance().flush()
    }

    override fun get(uri: URI?, requestHeaders: Map<String, List<String>>?): Map<String, List<String>> {
        val cookie = uri?.let { android.webkit.CookieManager.getInstance().getCookie(it.toString()) }
        return if (cookie.isNullOrEmpty()) emptyMap() else mapOf("Cookie" to listOf(cookie))
    }
}
