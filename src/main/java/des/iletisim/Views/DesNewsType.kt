/*
 * Defines ten constants naming news types, from LastMinnute and AllNews through Search and
 * SavedNews to Other.
 */
package des.iletisim.Views

enum class DesNewsType {
    LastMinnute,
    AllNews,
    Bulletins,
    Kisisellestirme,
    Agencies,
    Keywords,
    Search,
    SavedNews,
    Newspapers,
    Other
}
