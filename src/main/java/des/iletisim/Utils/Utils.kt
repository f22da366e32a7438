/*
 * Formats a Date using a new SimpleDateFormat for each call, with a day/month/year default
 * pattern.
 */
package des.iletisim.Utils

import java.text.SimpleDateFormat
import java.util.Date

fun Date.toSimpleString(pattern: String = "dd/MM/yyy"): String {
        return SimpleDateFormat(pattern).format(this)
    }
