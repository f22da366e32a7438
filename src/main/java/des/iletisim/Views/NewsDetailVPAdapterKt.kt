@file:JvmName("NewsDetailVPAdapterKt")

package des.iletisim.Views

import des.iletisim.Models.DesNewsModel
import des.iletisim.Models.NewsModel

/**
 * Process-wide state shared by the detail activity and adapter. The last writer wins.
 */
var NUM_PAGES = 4
var NewsList: ArrayList<NewsModel> = arrayListOf()
var DesNewsList: ArrayList<DesNewsModel> = arrayListOf()
