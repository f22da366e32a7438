/*
 * Ends the fragment's loading state by delegating to its stopLoading.
 */
package des.iletisim.Views

fun refreshListViewsStop(fragment: DesMainFragment){
    fragment.stopLoading()
}
