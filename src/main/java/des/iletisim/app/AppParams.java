/*
 * Collects the app's shared string constants in one place: Intent extra keys, activity and type
 * tags, filter category keys and labels, font file paths, and the prefix for files packed in the
 * app's assets. Nothing here runs; other classes read these fields, as MyToast builds its tips
 * page URL from androidAssetFile. An equality test sees only a field's value, not its name, and
 * several values differ from their names: typeSources holds "sources" and URL_TO_PLAY_TAG holds
 * "URL_TO_PLAY".
 */
package des.iletisim.app;

/**
 * Has no methods, only public static final String fields set to literals, so each is a
 * compile-time constant that can also serve as a switch case label. No two fields share a value,
 * so no key can be confused with another; a new value needs to stay distinct as well.
 */
public class AppParams {

    // URL
    public static final String URL_TO_PLAY_TAG = "URL_TO_PLAY";
    /**
     * Like URL_TO_PLAY, this value is upper case with an underscore and differs from its field
     * name. androidAssetFile below already ends in a slash, so a relative name is appended
     * directly: adding "info.html" gives the page MyToast loads.
     */
    public static final String url_link = "URL_LINK";

    // Files
    public static final String androidAssetFile = "file:///android_asset/";

    // Fonts
    public static final String  tiemposHeadlineBold = "fonts/TiemposHeadline-Bold.otf",
                            tiemposHeadlineRegular = "fonts/TiemposHeadline-Regular.otf",
                            fontSourceSerifProBold = "fonts/SourceSerifPro-Bold.otf",
                            fontSourceSerifProRegular = "fonts/SourceSerifPro-Regular.otf",
                            fontBaslikBold = "fonts/BaslikBold.otf",
                            fontFuturaMedium = "fonts/FuturaMedium.otf",
                            cervinoRegularNeue = "fonts/Cervino-RegularNeue.ttf",
                            cervinoMediumNeue = "fonts/Cervino-MediumNeue.ttf",
                            fontOpenSansBold = "fonts/OpenSans-Bold.ttf",
                            fontOpenSansLight = "fonts/OpenSans-Light.ttf",
                            fontOpenSansRegular = "fonts/OpenSans-Regular.ttf";

    // Intent
    public static final String activityName = "activityName",
                                newsId = "newsId",
                                newspaperId = "newspaperId",
                                path = "path",
                                topNews = "topNews",
                                position = "position",
                                section = "section",
                                searchQuery = "searchQuery",

                                keywordSearchData = "keywordSearchData",
                                keywordNames = "keywordNames",
                                keywordIds = "keywordIds",
                                typeAddKeyword = "typeAddKeyword",
                                typeDeleteKeyword = "typeDeleteKeyword",
                                typeKeywords = "typeKeywords",
                                typeKeywordIds = "typeKeywordIds",
                                typeSaveKeywords = "typeSaveKeywords",

                                hasChange = "hasChange",
                                type = "type",

                                sectionId = "sectionId",
                                sectionName = "sectionName",

                                allNews = "allNews",
                                source = "source",
                                entities = "entities",

                                externalPushLink = "externalPushLink",
                                animation = "animation",
                                hasContent = "hasContent";

    /**
     * The font paths above are relative paths under fonts/ and mix .otf and .ttf, so each must
     * match its file's extension exactly. In the Filter group below, filterFilters through
     * filterSources hold capitalised Turkish words rather than camelCase keys, and filterCountries
     * contains Ü, which TurkishCharacter.trCharacterReplace would turn into u. typeSources through
     * typeLanguages hold short lowercase plurals.
     */
    public static final String  filters = "filters",
            empty = "empty",
            singleNews = "singleNews";

    // Filter
    public static final String  typeFilters = "typeFilters",
                                typeFilter = "typeFilter",
                                typeDeleteFilter = "typeDeleteFilter",
                                filterFilters = "Filtrelerim",
                                filterLanguages = "Diller",
                                filterColumnists = "Yazarlar",
                                filterCountries = "Ülkeler",
                                filterSources = "Kaynaklar",
                                typeSources = "sources",
                                typeColumnists = "columnists",
                                typeCountries = "countries",
                                typeLanguages = "languages",
                                typeNotification = "typeNotification";
    // Thumb
    public static final String thumb = "thumb";

    // Activity
    public static final String  actTopNews = "actTopNews",
                                actLastMinute = "actLastMinute",
                                actBulletins = "actBulletins",
                                actNewspapersDetail = "actNewspapersDetail",
                                actFilters = "actFilters",
                                actNotification = "actNotification ",
                                actAllNews = "actAllNews",
                                actAgencies = "actAgencies",
                                actSavedNews = "actSavedNews";

    // Type
    public static final String  typeDetail = "typeDetail",
                                typeSearch = "typeSearch",
                                typeBulletin = "typeBulletin",
                                typeAgency = "typeAgency",
                                typeSections = "typeSections",
                                typeAllNews = "typeAllNews",
                                typeOther = "typeOther";

    // Data
    public static final String  data = "data",
                                gazete = "gazete",
                                bulletin = "bulletin";
}
