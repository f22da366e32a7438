package des.iletisim.Views

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The block SetMenuListener4 runs off the click thread.
 */
fun Menu4Block(listener: SetMenuListener4): suspend CoroutineScope.() -> Job = {
    AllNewsFetcher(listener.activity).fetch()
}
