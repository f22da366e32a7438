package des.iletisim.Views

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The block AllNewsMenuClickListener runs off the click thread.
 */
fun allNewsMenuBlock(listener: AllNewsMenuClickListener): suspend CoroutineScope.() -> Job = {
    AllNewsFetcher(listener.activity).fetch()
}
