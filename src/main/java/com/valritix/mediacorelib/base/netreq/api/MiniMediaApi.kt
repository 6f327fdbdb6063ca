/*
 * Declares the Retrofit service for the media backend. Each method maps one HTTP endpoint, and its
 * annotations place each argument in the path, query, form body, headers or multipart body. The
 * app, home, detail, feedback, search and weather calls return RxJava Observables of JsonData,
 * which only send the request once subscribed, for example with a ResultObserver. The parsing
 * calls return Retrofit Calls, which the caller must execute or enqueue. The {dynamicPath} methods
 * let one client reach whatever path the caller passes in.
 */
package com.valritix.mediacorelib.base.netreq.api

import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.bean.AppInfoBean
import com.valritix.mediacorelib.bean.FeedBackPicUrlBean
import com.valritix.mediacorelib.bean.HomeInfoBean
import com.valritix.mediacorelib.bean.HomeWaterfallInfoBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseDataBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseREDSXDataBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseRRBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseResolutionBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseUrlBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseYQKBean
import com.valritix.mediacorelib.bean.MediaPlayInfoBean
import com.valritix.mediacorelib.bean.MediaPlayUrlParseBean
import com.valritix.mediacorelib.bean.UserBean
import com.valritix.mediacorelib.bean.WeatherAirQualityResultBean
import com.valritix.mediacorelib.bean.WeatherCityResultBean
import com.valritix.mediacorelib.bean.WeatherHourResultBean
import com.valritix.mediacorelib.bean.WeatherLivingIndexResultBean
import com.valritix.mediacorelib.bean.WeatherRealTimeResultBean

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap
import java.util.SortedMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Paths that begin with "/" are absolute, so Retrofit resolves them against the host of the base
 * URL and drops any path the base URL carries.
 */
interface MiniMediaApi {
    @GET("/v2/common/init")
    fun initApp(): Observable<JsonData<AppInfoBean>>

    @GET("/v2/login/login")
    fun login(): Observable<JsonData<UserBean>>

    @POST("/v2/tv/invitationCode")
    @FormUrlEncoded
    fun invitationCode(
        @Field("invitation_code") invitationCode: String?
    ): Observable<JsonData<Any>>

    @POST("/v2/tv/home")
    @FormUrlEncoded
    fun stylesHome(
        @Field("column_id") columnId: String?
    ): Observable<JsonData<HomeInfoBean>>

    /**
     * Ints are always sent, while a null columnId is left out; for example, columnId "5", page 2
     * and limit 20 give /v2/tv/waterfall?column_id=5&page=2&limit=20.
     */
    @GET("/v2/tv/waterfall")
    fun waterfallHome(
        @Query("column_id") columnId: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Observable<JsonData<HomeWaterfallInfoBean>>


    /**
     * Search results are decoded into the same HomeWaterfallInfoBean shape as the waterfall, so
     * one list renderer can serve both.
     */
    @GET("/v2/tv/search")
    fun waterfallHomeByKey(
        @Query("column_id") columnId: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("keyword") keyWord: String?
    ): Observable<JsonData<HomeWaterfallInfoBean>>

    /**
     * Uses the same path as waterfallHome but sends news_id and news_type instead of column_id, so
     * the server can tell the two apart only by which query keys arrive.
     */
    @GET("/v2/tv/waterfall")
    fun waterfallPlayDetail(
        @Query("news_id") news_id: Int,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("news_type") newsType: Int
    ): Observable<JsonData<HomeWaterfallInfoBean>>

    /**
     * The news_id here is the same key that watchReport, multiEpisodes and waterfallPlayDetail
     * send.
     */
    @GET("/v2/tv/detail")
    fun mediaPlayDetail(
        @Query("news_id") news_id: Int
    ): Observable<JsonData<MediaPlayInfoBean>>

    //用户观看记录上报
    @GET("/v2/tv/WatchReport")
    fun watchReport(
        @Query("news_id") news_id: Int,
        @Query("mpl_id") source_id: Int
    ): Observable<JsonData<Any>>

    /**
     * Returns the whole episode list for one pl_id, while multiEpisodeDetail fetches a single
     * MediaPlayEpisodeBean keyed by mpl_id.
     */
    @GET("/v2/tv/multiList")
    fun multiEpisodes(
        @Query("news_id") news_id: Int,
        @Query("pl_id") pl_id: Int
    ): Observable<JsonData<ArrayList<MediaPlayEpisodeBean>>>

    /**
     * The mpl_id here is the same key watchReport sends from its source_id argument.
     */
    @GET("/v2/tv/multiDetail")
    fun multiEpisodeDetail(
        @Query("news_id") news_id: Int,
        @Query("mpl_id") mpl_id: Int
    ): Observable<JsonData<MediaPlayEpisodeBean>>

    /**
     * Five methods post to /v2/Request/Parsing and differ by their m and a query values, their
     * extra parameters, their body type and the bean the reply is decoded into. "User-Agent" is a
     * query key here, so appInfo travels in the URL, not in a header.
     */
    @POST("/v2/Request/Parsing")
    fun requestYQKParsing(
        @Query("m") m: String,
        @Query("a") a: String,
        @Query("epId") epId: String,
        @Query("User-Agent") appInfo: String,
        @Body body: MediaPlayEpisodeBean
    ): Call<JsonData<MediaPlayEpisodeUrlParseYQKBean>>


    /**
     * Identical to requestYQKParsing apart from the extra vodResolution query key.
     */
    @POST("/v2/Request/Parsing")
    fun requestYQKVideoParsing(
        @Query("m") m: String,
        @Query("a") a: String,
        @Query("epId") epId: String,
        @Query("vodResolution") vodResolution: String,
        @Query("User-Agent") appInfo: String,
        @Body body: MediaPlayEpisodeBean
    ): Call<JsonData<MediaPlayEpisodeUrlParseYQKBean>>

    @POST("/v2/Request/Parsing")
    @FormUrlEncoded
    fun requestRRParsing(
        @Query("m") m: String,
        @Query("a") a: String,
        @Field("webUrl") webUrl: String,
        @Field("crackData") crackData: String,
        @Field("crackInfo") crackInfo: String,
    ): Call<JsonData<MediaPlayEpisodeUrlParseYQKBean>>

    /**
     * The MediaPlayUrlParseBean body is serialized by the converter that the Retrofit instance is
     * built with.
     */
    @POST("/v2/Request/Parsing")
    fun requestDSXParsing(
        @Query("m") m: String,
        @Query("a") a: String,
        @Query("data") data: String,
        @Body body: MediaPlayUrlParseBean
    ): Call<JsonData<MediaPlayEpisodeUrlParseREDSXDataBean>>

    /**
     * The id and nid are sent as strings, unlike the Int news_id used by the detail calls.
     */
    @POST("/v2/Request/Parsing")
    fun requestLvdyParsing(
        @Query("m") m: String,
        @Query("a") a: String,
        @Query("id") id: String,
        @Query("nid") nid: String,
        @Body body: MediaPlayEpisodeBean
    ): Call<JsonData<MediaPlayEpisodeUrlParseDataBean>>


    /**
     * With encoded = true the path value is inserted without escaping, so slashes in it become
     * path segments. The result is then resolved against the base URL. The urlParse key comes
     * first, the map's entries follow it as further query keys, and the header map adds per-call
     * headers.
     */
    @GET("{dynamicPath}")
    fun requestCommonCrackParsingUrlGet(
        @Path(value = "dynamicPath", encoded = true)  dynamicUrlString: String,
        @Query("urlParse") urlParse: String,
        @QueryMap params: HashMap<String, String>,
        @HeaderMap appInfo: HashMap<String, String>
    ): Call<JsonData<MediaPlayEpisodeUrlParseUrlBean>>

    /**
     * The request is the same as requestCommonCrackParsingUrlGet; only the bean the reply is
     * decoded into differs.
     */
    @GET("{dynamicPath}")
    fun requestCommonCrackParsingRRUrlGet(
        @Path(value = "dynamicPath", encoded = true)  dynamicUrlString: String,
        @Query("urlParse") urlParse: String,
        @QueryMap params: HashMap<String, String>,
        @HeaderMap appInfo: HashMap<String, String>
    ): Call<JsonData<MediaPlayEpisodeUrlParseRRBean>>

    /**
     * Has no header map, so no per-call headers are added; otherwise it builds the same query as
     * requestCommonCrackParsingUrlGet.
     */
    @GET("{dynamicPath}")
    fun episodeExtendUrl(
        @Path(value = "dynamicPath", encoded = true)  dynamicUrlString: String,
        @Query("urlParse") urlParse: String,
        @QueryMap params: HashMap<String, String>
    ): Call<JsonData<MediaPlayEpisodeUrlParseUrlBean>>

    /**
     * Its signature and reply type match episodeExtendUrl exactly, so the two differ only in which
     * caller uses them.
     */
    @GET("{dynamicPath}")
    fun episodeExtendDSXUrl(
        @Path(value = "dynamicPath", encoded = true)   dynamicUrlString: String,
        @Query("urlParse") urlParse: String,
        @QueryMap params: HashMap<String, String>
    ): Call<JsonData<MediaPlayEpisodeUrlParseUrlBean>>




    /**
     * Decodes the reply as a list of resolution beans, so one call can yield several quality
     * options.
     */
    @GET("{dynamicPath}")
    fun requestCommonCrackParsingGet(
        @Path(value = "dynamicPath", encoded = true)   dynamicUrlString: String,
        @Query("urlParse") urlParse: String,
        @QueryMap params: HashMap<String, String>,
        @HeaderMap appInfo: HashMap<String, String>
    ): Call<JsonData<ArrayList<MediaPlayEpisodeUrlParseResolutionBean>>>

    /**
     * Builds the same request as the other dynamic GETs but decodes the reply into
     * MediaPlayEpisodeUrlParseDataBean.
     */
    @GET("{dynamicPath}")
    fun requestCommonCrackParsingADYGet(
        @Path(value = "dynamicPath", encoded = true)  dynamicUrlString: String,
        @Query("urlParse") urlParse: String,
        @QueryMap params: HashMap<String, String>,
        @HeaderMap appInfo: HashMap<String, String>
    ): Call<JsonData<MediaPlayEpisodeUrlParseDataBean>>

    @POST("{dynamicPath}")
    fun requestCommonCrackParsingUrlPost(
        @Path(value = "dynamicPath", encoded = true)  dynamicUrlString: String,
        @Query("urlParse") urlParse: String,
        @QueryMap params: HashMap<String, String>,
        @HeaderMap appInfo: HashMap<String, String>
    ): Call<JsonData<MediaPlayEpisodeUrlParseUrlBean>>

    /**
     * Same request shape as requestCommonCrackParsingUrlPost, but the reply is decoded into a list
     * of resolution beans.
     */
    @POST("{dynamicPath}")
    fun requestCommonCrackParsingPost(
        @Path(value = "dynamicPath", encoded = true)  dynamicUrlString: String,
        @Query("urlParse") urlParse: String,
        @QueryMap params: HashMap<String, String>,
        @HeaderMap appInfo: HashMap<String, String>
    ): Call<JsonData<ArrayList<MediaPlayEpisodeUrlParseResolutionBean>>>

    @Multipart
    @POST("/v2/common/upload")
    fun reqImgUpload(
        @QueryMap params: SortedMap<String, String>?,
        @Part httpBody: MultipartBody.Part?,
        @HeaderMap headerMap: HashMap<String, String>?
    ): Observable<JsonData<FeedBackPicUrlBean>>

    /**
     * The caller supplies a ready-built RequestBody, which is sent as is without passing through
     * the converter.
     */
    @POST("/v2/feedback/add")
    fun fqaFeedback(
        @QueryMap params: SortedMap<String, String>?,
        @Body httpBody: RequestBody?
    ): Observable<JsonData<Any>>

    /**
     * Uses the same query-map-plus-raw-body shape as fqaFeedback.
     */
    @POST("/v2/tv/recordLoadTime")
    fun recordLoadTime(
        @QueryMap params: SortedMap<String, String>?,
        @Body httpBody: RequestBody?
    ): Observable<JsonData<Any>>

    //获取热搜词
    @GET("/v2/search/getHotKeywords")
    fun getHotKeywords(
        @QueryMap params: SortedMap<String, String>?
    ): Observable<JsonData<ArrayList<String>>>

    //搜索联想接口
    @GET("/v2/tv/suggest")
    fun getAssociationalSuggests(
        @Query("keyword") keyword: String?,
        @Query("limit") limit: Int
    ): Observable<JsonData<ArrayList<String>>>


    //接口调用测试
    @GET("/v2/test/ping")
    fun testPing(): Observable<JsonData<String>>

    //天气相关接口

    @GET("/v2/weather/findCity")
    fun getWeatherCity(
        @Query(value = "location", encoded = true) location: String,
    ): Observable<JsonData<WeatherCityResultBean>>

    /**
     * With encoded = true the location is not escaped, so the caller must pass it already
     * URL-encoded; the same holds for the other weather calls that take a location.
     */
    @GET("/v2/weather/getRealTimeWeather")
    fun getWeatherRealTime(
        @Query(encoded = true, value = "location") location: String,
    ): Observable<JsonData<WeatherRealTimeResultBean>>

    /**
     * The hour is a string query value, sent as given.
     */
    @GET("/v2/weather/getHourlyWeatherForecast")
    fun getHourlyWeather(
        @Query(value = "location", encoded = true) location: String,
        @Query("hour") hour: String,
    ): Observable<JsonData<WeatherHourResultBean>>

    /**
     * Unlike the other weather calls, latitude and longitude use default encoding, so Retrofit
     * escapes them.
     */
    @GET("/v2/weather/getAirQualityNow")
    fun getWeatherAirQualityNow(
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String,
    ): Observable<JsonData<WeatherAirQualityResultBean>>

    /**
     * The day is a string query value, sent as given.
     */
    @GET("/v2/weather/getLivingIndex")
    fun getWeatherLivingIndex(
        @Query(value = "location", encoded = true) location: String,
        @Query("day") day: String,
    ): Observable<JsonData<WeatherLivingIndexResultBean>>

}
