/*
 * Builds Retrofit ApiService instances against one of three base URLs, which are set once when the
 * object initialises, either from fixed defaults or from the api.server system property.
 * getNewsService picks the URL from its two flags and uses Retrofit's own client.
 * getDesNewsService reads CookieHandler.getDefault() at call time and puts a cookie jar on the
 * shared builder, so it uses the handler that AppApplication installs.
 */
package des.iletisim

import java.net.CookieHandler

import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiBuilder {
    private var baseUrl: String = ""
    private var mansetBaseUrl: String = ""
    private var desBaseUrl: String = ""

    /**
     * This builder is shared and mutable: every getDesNewsService call sets its cookie jar, but
     * client was already built here without one.
     */
    val builder: OkHttpClient.Builder = OkHttpClient.Builder()

    val client = builder
        .build()

    init {
        baseUrl = "https://iletisim.gov.tr/"
        mansetBaseUrl = "https://api.iletisim.gov.tr/"
        desBaseUrl = "https://des.iletisim.gov.tr/"
        // The setting api.server points all three at one server, such as the replacement in stubs/.
        System.getProperty("api.server")?.let {
            baseUrl = it
            mansetBaseUrl = it
            desBaseUrl = it
        }
    }

    /**
     * mansetler takes precedence: (true, any) gives mansetBaseUrl, (false, true) gives desBaseUrl
     * and (false, false) gives baseUrl.
     */
    fun getNewsService(mansetler: Boolean, fromDes: Boolean = false): ApiService {
        val baseUrl: String
        if (mansetler) {
            baseUrl = mansetBaseUrl
        } else {
            if (fromDes) {
                baseUrl = desBaseUrl
            } else {
                baseUrl = this.baseUrl
            }
        }
        // Each call builds a new Retrofit and service without setting a client, so these requests
        // carry no cookie jar.
        val instance = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        return instance
    }
    fun getDesNewsService(): ApiService {
        builder.cookieJar(JavaNetCookieJar(CookieHandler.getDefault()))
        val baseUrl: String
        baseUrl = desBaseUrl
        val client = builder.build()
        val instance = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build().create(ApiService::class.java)
        return instance
    }


}
