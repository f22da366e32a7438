/*
 * Serializable record of three nullable fields, held in MansetModel's title list.
 */
package des.iletisim.Models

import java.io.Serializable

data class MansetTitleModel (

    var mansetID: Int? = null,
    var baslik: String? = null,
    var baslikNo: String? = null
) : Serializable
