package des.iletisim.Views


import des.iletisim.ApiBuilder
import des.iletisim.ApiService

import okhttp3.Headers

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
var customGlobalHeaders: Headers? = null

/**
 * Created once, when this file's top-level properties are first initialized.
 */
val apiBuilder: ApiService = ApiBuilder.getDesNewsService()
