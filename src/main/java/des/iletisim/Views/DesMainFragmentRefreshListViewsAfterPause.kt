/*
 * Suspends for two seconds, then switches to the main dispatcher so the fragment's list views are
 * refreshed on the UI thread.
 */
package des.iletisim.Views

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun DesMainFragment.refreshListViewsAfterPause() {
    delay(2000)
    withContext(Dispatchers.Main) {
        refreshListViewsOnMain()
    }
}
