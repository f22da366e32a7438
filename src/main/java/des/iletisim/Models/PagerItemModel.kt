/*
 * Describes one listed item with id, name, thumbnail, date, type and flags; every field is
 * nullable.
 */
package des.iletisim.Models

import java.io.Serializable

data class PagerItemModel(
    var id: Int? = 0,
    var name: String? = null,
    var right: Boolean? = false,
    var thumb: String? = null,
    var date: String? = null,
    var notificationEnabled: Boolean? = false,
    var type: String? = null
) : Serializable {
    /**
     * Swaps each "thumbnail" in thumb for "fp" ("a/thumbnail.jpg" becomes "a/fp.jpg"); a null
     * thumb yields "".
     */
    fun getFPThumb(): String {
        this.thumb?.let {
            return this.thumb!!.replace("thumbnail", "fp")
        }
        return ""
    }
}
