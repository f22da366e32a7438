/*
 * Asks the activity's main fragment, if it is set, to load all news on the main thread, and
 * returns the launched coroutine's Job.
 */
package des.iletisim.Views

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AllNewsFetcher(private val activity: MainActivity) {
    fun fetch(): Job{
        // Blocks the calling thread for 300 ms before the coroutine is launched.
        Thread.sleep(300)
        return GlobalScope.launch {
            withContext(Dispatchers.Main){
                activity.desMainFragment?.fetchNews(DesNewsType.AllNews)
            }
        }
    }
}
