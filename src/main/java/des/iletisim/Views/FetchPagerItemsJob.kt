/*
 * Fetches the list for the chosen news type through apiBuilder on the caller's dispatcher, then
 * switches to the main thread to hand the response to the fragment for display.
 */
package des.iletisim.Views

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend fun fetchPagerItemsJob(
    fragment: DesMainFragment,
    desNewsType: DesNewsType
) {
    // For any type other than the three fetched ones, this stays null when it reaches
    // showPagerItems.
    var newsCall: Response<*>? = null
    when (desNewsType) {
        DesNewsType.Bulletins ->   newsCall = apiBuilder.getBulletins()
        DesNewsType.Agencies ->  newsCall = apiBuilder.getAgencies()
        DesNewsType.Newspapers ->  newsCall = apiBuilder.getDesNewspapers()
        DesNewsType.Kisisellestirme ->  withContext(Dispatchers.Main) {

            fragment.fetchPagerItemsCustom(newsCall)

        }
        else -> {}
    }

    withContext(Dispatchers.Main) {
        fragment.showPagerItems(newsCall)
    }
}
