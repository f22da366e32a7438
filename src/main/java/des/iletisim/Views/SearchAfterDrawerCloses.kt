/*
 * Blocks the calling thread for 300 ms, then on the main thread has the main fragment, if present,
 * fetch Search news for "tsk".
 */
package des.iletisim.Views

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun searchAfterDrawerCloses(listener: SearchMenuListener){
    Thread.sleep(300)
    GlobalScope.launch {
        withContext(Dispatchers.Main){
            listener.activity.desMainFragment?.fetchSearchNews(
                DesNewsType.Search,
                "tsk"
            )
        }
    }
}
