/*
 * Shows the filter button, then suspends on the API call and returns its customizations response
 * unchanged.
 */
package des.iletisim.Views

import android.view.View
import des.iletisim.Models.PagerItems
import retrofit2.Response

suspend fun DesMainFragment.fetchCustomizations(): Response<PagerItems> {
    btnFilter?.visibility = View.VISIBLE

    return apiBuilder.getCustomizations()
}
