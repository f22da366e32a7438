/*
 * Lists five filter actions; only their names and order are defined.
 */
package des.iletisim.Views

enum class FilterType {
    AddCountry,
    AddLanguage,
    AddColumnist,
    AddSources,
    EditCustomization
}
