package des.iletisim.Utils

/**
 * Values of KeywordsActivity's notification pickers.
 */
object Constants {
    val notificationBeginHours = Array(24) { it.toString() }
    val notificationEndHours = Array(24) { it.toString() }
    val notificationMinutes = arrayOf("00", "15", "30", "45")
    // The stored count is used as the picker index, so each entry's value equals its index.
    val notificationCount = Array(21) { it.toString() }
}
