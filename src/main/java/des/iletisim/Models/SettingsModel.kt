/*
 * Serializable holder of user settings: row counts that default to zero, plus notification start
 * and finish times kept as nullable strings.
 */
package des.iletisim.Models

import java.io.Serializable

data class SettingsModel(
        var cachedLastNewsRows: Int? = 0,
        var notificationStartTime: String? = null,
        var notificationCount: Int? = 0,
        var cachedLastSelectedsRows: Int? = 0,
        var filterRows: Int? = 0,
        var bulletinRows: Int? = 0,
        var notificationFinishTime: String? = null
) : Serializable
