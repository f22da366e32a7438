/*
 * Contract for views whose curl effect is driven by a float factor.
 */
package des.iletisim.Views

interface PageCurl {
    fun setCurlFactor(curl: Float)
}
