/*
 * Picks an API call by news type, then on the main thread either stores the returned news and
 * total count and loads them, or shows the error state.
 */
package des.iletisim.Views

import android.view.View
import des.iletisim.Models.DesNewsBodyModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend fun DesMainFragment.fetchNewsJob(desNewsType: DesNewsType) {
    var response: Response<DesNewsBodyModel>? = null

    // Any type not listed here leaves response null, which falls into the error branch below.
    when (desNewsType) {
        DesNewsType.LastMinnute -> response = apiBuilder.getLastMinutes()
        DesNewsType.AllNews -> response =
            apiBuilder.getAllNews(offset, limit, true, true)

        DesNewsType.Search -> response =
            apiBuilder.getSearchNews(offset, limit, searchKeyword, true)

        // keywordIDS must be set for a keyword search, or this throws.
        DesNewsType.Keywords -> response =
            apiBuilder.getKeywordsSearchNews(offset, limit, keywordIDS!!, true)

        else -> {}
    }
    withContext(Dispatchers.Main) {
        if (response?.isSuccessful == true) {
            // A successful response without a news list changes nothing and shows no error.
            if (response?.body()?.news != null) {
                newsList = response?.body()?.news
                totalcount = response?.body()?.totalCount ?: 0
                loadNews()
            }
        } else {
            errorContainer?.visibility = View.VISIBLE
            stopLoading()
            recyclerView?.visibility = View.VISIBLE
            onError("Bir hata oluştu. Lütfen, tekrar deneyiniz.")
        }
    }
}
