/*
 * Serializable record whose fields all default to null, carrying a list of MansetTitleModel
 * entries.
 */
package des.iletisim.Models

import java.io.Serializable

/**
 * Equality and copy cover all eight fields, including the nested title list.
 */
data class MansetModel (
    var ID:Int? = null,
    var GAZETE_AD: String? = null,
    var BULTEN_TARIH:String? = null,
    var ULKE_AD:String? = null,
    var RES_ICERIK:String? = null,
    var orta_img_url: String? = null,
    var path: String? = null,
    var mansetBasliklari: ArrayList<MansetTitleModel>? = null
) : Serializable
