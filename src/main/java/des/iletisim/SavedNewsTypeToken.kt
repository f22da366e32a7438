/*
 * Captures the generic type ArrayList<DesNewsModel?> so Gson can rebuild the saved news list.
 */
package des.iletisim

import com.google.gson.reflect.TypeToken

import des.iletisim.Models.DesNewsModel

class SavedNewsTypeToken internal constructor() : TypeToken<ArrayList<DesNewsModel?>?>()
