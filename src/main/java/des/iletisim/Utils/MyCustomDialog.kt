package des.iletisim.Utils

import java.util.ArrayList

/**
 * Top-level mutable list, so every caller in the process shares one instance.
 */
var selectedItem = ArrayList<Int>()
