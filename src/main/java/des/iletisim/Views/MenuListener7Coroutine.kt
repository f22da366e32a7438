package des.iletisim.Views

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun MenuListener7Coroutine(listener: MenuListener7){
    // Blocks the calling thread for 300 ms, so call this off the main thread.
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
