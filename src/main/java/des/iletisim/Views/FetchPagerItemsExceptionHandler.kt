/*
 * Builds the handler for pager item loads. Like the news handler, it forwards an uncaught
 * exception's localized message to the fragment's onError.
 */
package des.iletisim.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

fun fetchPagerItemsExceptionHandler(fragment: DesMainFragment): CoroutineExceptionHandler {
    return object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // A null localizedMessage is shown as "null" in the text.
            fragment.onError("Exception handled: ${exception.localizedMessage}")
        }
    }
}
