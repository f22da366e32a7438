/*
 * Wraps a list of DesNewsModel items with a code, message, total count and update string.
 */
package des.iletisim.Models

import java.io.Serializable

/**
 * Only news can be null; the other fields default to 0 or an empty string.
 */
data class DesNewsBodyModel(
    var news: ArrayList<DesNewsModel>? = null,
    var code: Int = 0,
    var lastUpdate: String = "",
    var totalCount: Int = 0,
    var message: String = ""
):Serializable
