/*
 * Stores the pager items from a successful response, then builds the pager, or loads newspaper
 * data for the Newspapers type. A null or failed response shows the error state.
 */
package des.iletisim.Views

import android.view.View
import des.iletisim.Models.PagerItems
import retrofit2.Response

fun DesMainFragment.handlePagerItems(
    desNewsType: DesNewsType,
    response: Response<PagerItems>?
) {
    if (response?.isSuccessful == true) {
        pagerItems = response?.body()
        stopLoading()
        if (desNewsType != DesNewsType.Newspapers) setViewPager()
        else loadNewsPapersData()
    } else {
        stopLoading()
        recyclerView?.visibility = View.VISIBLE
        onError("Bir hata oluştu. Lütfen, tekrar deneyiniz.")
    }
}
