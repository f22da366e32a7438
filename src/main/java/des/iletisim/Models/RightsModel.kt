/*
 * Serializable holder of four optional rights flags, each defaulting to false.
 */
package des.iletisim.Models

import java.io.Serializable

data class RightsModel(
    var nationalPubRight: Boolean? = false,
    var foreignMedia: Boolean? = false,
    var foreignAgencyRight: Boolean? = false,
    var mcRight: Boolean? = false
) : Serializable
