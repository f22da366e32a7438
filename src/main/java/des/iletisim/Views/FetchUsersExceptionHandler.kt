/*
 * Coroutine context element that passes any uncaught exception from its coroutine to the
 * fragment's onError, as a fixed label plus the exception's localized message.
 */
package des.iletisim.Views

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutines find the handler by CoroutineExceptionHandler.Key, so the caller must pass that key.
 */
internal class FetchUsersExceptionHandler(key: CoroutineContext.Key<*>, private val fragment: DesMainFragment)
    : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {

        fragment.onError("Exception handled: " + exception.localizedMessage)
    }
}
