/*
 * Groups a status code, row count and message with eight optional PagerItemModel lists, one per
 * category.
 */
package des.iletisim.Models

import java.io.Serializable

/**
 * Every list defaults to null rather than empty, and code and rows default to zero.
 */
data class PagerItems(
    var code: Int? = 0,
    var rows: Int? = 0,
    var message: String? = null,
    var entities: ArrayList<PagerItemModel>? = null,
    var sources: ArrayList<PagerItemModel>? = null,
    var filters: ArrayList<PagerItemModel>? = null,
    var gazete: ArrayList<PagerItemModel>? = null,
    var countries: ArrayList<PagerItemModel>? = null,
    var languages: ArrayList<PagerItemModel>? = null,
    var columnists: ArrayList<PagerItemModel>? = null,
    var keywords: ArrayList<PagerItemModel>? = null
) : Serializable
