/*
 * Holds a nullable id and name; Serializable lets instances go through Java serialization.
 */
package des.iletisim.Models

import java.io.Serializable

data class CustomizationItemModel(
    var id: Int? = 0,
    var name: String? = null,
):Serializable
