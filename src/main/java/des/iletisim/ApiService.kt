/*
 * Declares every HTTP endpoint as a Retrofit suspend function, and Retrofit turns the annotations
 * into requests against whichever base URL ApiBuilder used to create the instance. Every call
 * returns a Response, so a non-2xx status doesn't throw; callers must check isSuccessful and
 * handle a null body. Paths without a leading slash resolve under the base URL's path, while paths
 * that start with "/" resolve from the host root. The defaults have no path, so both forms give
 * the same URL with them, but an api.server value that contains a path would give different URLs.
 */
package des.iletisim

import des.iletisim.Models.DailyNewspaper
import des.iletisim.Models.DesNewsBodyModel
import des.iletisim.Models.LoginModel
import des.iletisim.Models.MansetModel
import des.iletisim.Models.NewsModel
import des.iletisim.Models.PagerItems

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ApiService {

    /**
     * An absolute url replaces the base URL entirely, and a relative one resolves against it.
     */
    @GET
    suspend fun fetchImage(@Url url: String?): Response<ResponseBody>

    @GET("mansetApiService/api/Manset/newmanset")
    suspend fun getMansetHaber(): Response<List<MansetModel>>

    @GET("mansetApiService/api/Manset/uluOnePage")
    suspend fun getDailyNewspaper(): Response<List<DailyNewspaper>>

    @GET("turkce/haberJson")
    suspend fun getTurkceHaber(): Response<List<NewsModel>>

    @GET("turkce/disJson")
    suspend fun getDisHaber(): Response<List<NewsModel>>

    @GET("turkce/yerelBasinJson")
    suspend fun getYerelHaber(): Response<List<NewsModel>>


    /**
     * offset and limit page through results, for example offset 20 with limit 20 asks for the
     * third page of 20. Booleans are sent as "true" or "false". This path has no trailing slash,
     * unlike the filtered variants below.
     */
    @GET("restful_service/mobileservices_v2/news")
    suspend fun getAllNews(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("contentEnable") contentEnable: Boolean,
        @Query("allMode") allMode: Boolean
    ): Response<DesNewsBodyModel>

    /**
     * The bulletin, customization, search and keyword queries all hit this same "news/" path and
     * differ only in the one filter parameter they add.
     */
    @GET("restful_service/mobileservices_v2/news/")
    suspend fun getBulletinNews(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("bulletin") bulletin: Int,
        @Query("contentEnable") contentEnable: Boolean
    ): Response<DesNewsBodyModel>

    @GET("restful_service/mobileservices_v2/news/foreignAgency/")
    suspend fun getAgencyNews(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("agency") agency: Int,
        @Query("contentEnable") contentEnable: Boolean
    ): Response<DesNewsBodyModel>

    @GET("restful_service/mobileservices_v2/news/")
    suspend fun getCustomizationsNews(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("filterId") filterId: Int,
        @Query("contentEnable") contentEnable: Boolean
    ): Response<DesNewsBodyModel>

    /**
     * Retrofit URL-encodes searchQuery, so callers pass the raw text.
     */
    @GET("restful_service/mobileservices_v2/news/")
    suspend fun getSearchNews(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("searchQuery") searchQuery: String,
        @Query("contentEnable") contentEnable: Boolean
    ): Response<DesNewsBodyModel>

    /**
     * keywordIds is a single string, so the caller must join multiple ids into whatever format the
     * server expects.
     */
    @GET("restful_service/mobileservices_v2/news/")
    suspend fun getKeywordsSearchNews(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("keywordIds") keywordIds: String,
        @Query("contentEnable") contentEnable: Boolean
    ): Response<DesNewsBodyModel>


    /**
     * Sends the credentials as a form-encoded POST body rather than as query parameters.
     */
    @FormUrlEncoded
    @POST("restful_service/mobileservices_v2/login")
    suspend fun doLogin(
        @Field("username") username: String,
        @Field("password") password: String
    ): Response<LoginModel>

    @GET("restful_service/mobileservices_v2/bulletins/")
    suspend fun getBulletins(): Response<PagerItems>

    @GET("restful_service/mobileservices_v2/newspapers/")
    suspend fun getDesNewspapers(): Response<PagerItems>

    @GET("/restful_service/mobileservices_v2/countries/")
    suspend fun getCountries(): Response<PagerItems>

    @GET("/restful_service/mobileservices_v2/columnists/")
    suspend fun getColumnists(): Response<PagerItems>

    @GET("/restful_service/mobileservices_v2/keywords/")
    suspend fun getKeywords(): Response<PagerItems>

    @GET("/restful_service/mobileservices_v2/languages/")
    suspend fun getLanguages(): Response<PagerItems>

    @GET("restful_service/mobileservices_v2/agencies/")
    suspend fun getAgencies(): Response<PagerItems>

    @GET("/restful_service/mobileservices_v2/sources/")
    suspend fun getSources(): Response<PagerItems>

    @GET("restful_service/mobileservices_v2/filters/")
    suspend fun getCustomizations(): Response<PagerItems>

    /**
     * This returns the raw body instead of a parsed model, and an OkHttp ResponseBody must be read
     * or closed to release the connection.
     */
    @GET("/servlet/html_reader/")
    suspend fun getHtmlData(@Query("newsId") newsId: Int): Response<ResponseBody>
    /**
     * Every setting goes out as a GET query parameter, and the trailing comma after the last
     * parameter is legal in Kotlin.
     */
    @GET("/restful_service/mobileservices_v2/saveSettings/")
    suspend fun saveSettings(@Query("notificationCount") notificationCount: Int, @Query("notificationFinishTime") notificationFinishTime: String, @Query("notificationStartTime") notificationStartTime: String, @Query("keywordsNotificationArray") keywordsNotificationArray: String,): Response<ResponseBody>

    @GET("/restful_service/mobileservices_v2/addKeyword/")
    suspend fun addKeyword(@Query("label") label: String, @Query("query") query: String): Response<PagerItems>
    @GET("/restful_service/mobileservices_v2/deleteKeyword/")
    suspend fun deleteKeyword(@Query("id") id: Int): Response<PagerItems>
    @GET("/restful_service/mobileservices_v2/saveFilter/")
    suspend fun saveFilter(@Query("name") name: String, @Query("json") json: String): Response<PagerItems>
    @GET("/restful_service/mobileservices_v2/deleteFilter/")
    suspend fun deleteCustomizationItem(@Query("id") id: Int): Response<ResponseBody>

    /**
     * The path has no trailing slash, and the result uses the same DesNewsBodyModel shape as the
     * paged news calls.
     */
    @GET("restful_service/mobileservices_v2/cachedLastSelecteds")
    suspend fun getLastMinutes(): Response<DesNewsBodyModel>

}
