/*
 * Sets up process-wide cookies at startup by enabling WebView cookie acceptance and installing an
 * accept-all WebkitCookieManagerProxy as the default java.net CookieHandler.
 */
package des.iletisim

import android.app.Application
import android.webkit.CookieManager

import java.net.CookieHandler
import java.net.CookiePolicy

class AppApplication : Application() {

    var instance: AppApplication? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        CookieManager.getInstance().setAcceptCookie(true)
        CookieHandler.setDefault(WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL));

    }
}
