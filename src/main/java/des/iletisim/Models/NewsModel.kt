/*
 * Holds one news item's id, title, content, date, page link and several image URLs as nullable
 * strings, serializable as a whole.
 */
package des.iletisim.Models

import java.io.Serializable

data class NewsModel(
    var id: String?  = null,
    var title: String?  =null,
    var content: String?  =null,
    var tarih: String? = null,
    var img_url: String?  = null,
    var orta_img_url: String?  = null,
    var tam_img_url: String? = null,
    var altKare_img_url: String? = null,
    var list_img_url: String?  = null,
    var haber_url: String?  = null

) : Serializable
