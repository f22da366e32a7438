/*
 * Holds one publication's fields, all nullable and defaulting to null, so partial data still
 * constructs.
 */
package des.iletisim.Models

data class DailyNewspaper (
	var pubId: Int? = null,
	var pubDate: String? = null,
	var title: String? = null,
	var content: String? = null,
	var halfContent: String? = null
)
