/*
 * Holds one news item's text, source, date, time and image fields; every field is nullable.
 */
package des.iletisim.Models

import java.io.Serializable

/**
 * id defaults to 0 instead of null; Serializable lets these items sit inside the serializable
 * DesNewsBodyModel list.
 */
data class DesNewsModel(
	var summary: String? = null,
	var date: String? = null,
	var country: String? = null,
	var thumb: String? = null,
	var id: Int? = 0,
	var sourceName: String? = null,
	var time: String? = null,
	var title: String? = null,
	var rectCover: String? = null,
	var content: String? = null
):Serializable
