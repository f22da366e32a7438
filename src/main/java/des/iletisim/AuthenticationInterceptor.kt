/*
 * Adds each Set-Cookie value saved through Utilities.setHeader to every outgoing request as both a
 * Set-Cookie and a Cookie header, and passes the request on unchanged when nothing is stored.
 */
package des.iletisim

import android.util.Log

import des.iletisim.Views.applicationContext

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthenticationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // applicationContext must be set before the first request, otherwise !! throws.
        val headers: Headers? =
            Utilities.getHeader(applicationContext!!)

        val headerBuilder: Request.Builder = chain.request().newBuilder()
        headers?.values("Set-Cookie")?.forEach {
            headerBuilder.addHeader("Set-Cookie", it)
            headerBuilder.addHeader("Cookie", it)
            Log.d("Set-Cookie", it)
        }

        return chain.proceed(headerBuilder.build())

    }
}
