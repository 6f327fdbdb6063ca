/*
 * Wraps the MiniMediaApi endpoints for feedback, search suggestions and hot keywords, weather,
 * invitation codes, user info, playback details, load-time reports, image upload, home feeds and
 * search. Every function gets a service from RetrofitManagerUtil or RetrofitManagerPICUtil,
 * pointed at CommonInfo.baseHostValue. It hands the call and a new CompositeDisposable to
 * loadResult and forwards the parsed value to the caller's callback from toResult. Four functions
 * (sendFeedback, fetchHotKeywords, recordLoadTime, uploadImage) use RetrofitManagerPICUtil and
 * first build a sorted map of app and device fields, then sign it with JsonHelper.JsonCodec.digest
 * into app_ne. Failure handlers only dismiss AppConfig's loading dialog, except testPing's, which
 * also reports 0.
 */
package app.media.parse

import android.content.Context
import android.os.Build
import android.widget.Toast
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.reflect.TypeToken
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.base.netreq.RetrofitManagerPICUtil
import com.valritix.mediacorelib.base.netreq.RetrofitManagerUtil
import com.valritix.mediacorelib.base.netreq.api.MiniMediaApi
import com.valritix.mediacorelib.base.netreq.load.loadResult
import com.valritix.mediacorelib.bean.FQAFeedbackBean
import com.valritix.mediacorelib.bean.FeedBackPicUrlBean
import com.valritix.mediacorelib.bean.HomeInfoBean
import com.valritix.mediacorelib.bean.HomeWaterfallInfoBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayInfoBean
import com.valritix.mediacorelib.bean.UserBean
import com.valritix.mediacorelib.bean.WeatherAirQualityResultBean
import com.valritix.mediacorelib.bean.WeatherCityResultBean
import com.valritix.mediacorelib.bean.WeatherHourResultBean
import com.valritix.mediacorelib.bean.WeatherLivingIndexResultBean
import com.valritix.mediacorelib.bean.WeatherRealTimeResultBean
import com.valritix.mediacorelib.common.CommonInfo
import json.JsonHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Every request helper sits in the companion object Requests, so callers reach them through the
 * class name without creating an instance, and each call builds its own CompositeDisposable.
 */
class MediaApiRepository : AppConfig() {

    companion object Requests {
        /**
         * Sends a feedback entry as a JSON body together with signed query parameters, then calls
         * resultData with an empty string once loadResult delivers a result. The signature covers
         * both the body fields and the device fields, so any change to the body keys or how they
         * are turned into strings must be made in paramsBody and in the JSON object alike.
         */
        fun sendFeedback(fqaFeedbackBean: FQAFeedbackBean, resultData:(String)-> Unit){
            """
                反馈接口
            """.run {
                // Created for this call only and passed to loadResult; the function keeps no
                // reference to it after it returns.
                val downloadRequest = CompositeDisposable()

                // Both maps are sorted by key (sortedMapOf gives a TreeMap), so iterating them
                // yields a fixed alphabetical order that the signing text depends on; paramsMap
                // becomes the query parameters, paramsBody exists only to build the signed text.
                var paramsMap =  sortedMapOf<String, String>()
                var paramsBody =  sortedMapOf<String, String>()

                // Inside apply, this is the current time in milliseconds as a string; it is stored
                // as app_it and also starts the signing text, so both carry the same value.
                System.currentTimeMillis().toString().apply {
                    paramsMap["bl_id"] =  AppConfig.appPackage//应用ID
                    paramsMap["app_vs"] =  AppConfig.appVersion//应用版本号
                    paramsMap["app_cd"] =  AppConfig.appCode.toString()//应用版本号整型
                    paramsMap["app_ca"] =  AppConfig.appChannel//应用渠道名称
                    paramsMap["di_ma"] =  Build.MODEL//设备型号
                    paramsMap["di_os"] =  "android"//设备系统
                    paramsMap["di_ie"] =  CommonInfo.IMEIId
                    paramsMap["app_it"] =  this
                    paramsMap["di_id"] = CommonInfo.deviceId
                    paramsMap["app_tm"] = CommonInfo.teenagerModelOpen.toString()
                    paramsMap["di_od"] = CommonInfo.oaidId
                    paramsMap["di_ad"] = CommonInfo.androidId
                    paramsMap["di_mid"] = CommonInfo.UMId
                    // di_did is a digest of the device id rather than the raw id, which is already
                    // sent as di_id.
                    paramsMap["di_did"] = JsonHelper.JsonCodec.digest(CommonInfo.deviceId)

                    paramsBody["title"] = fqaFeedbackBean.title
                    paramsBody["contact"] = fqaFeedbackBean.contact
                    paramsBody["content"] = fqaFeedbackBean.content
                    paramsBody["app_version"] = fqaFeedbackBean.app_version
                    // The signed form uses the toString text of severity and type, while the JSON
                    // body below puts the raw values, so both must render the same for the
                    // signature to match the body.
                    paramsBody["severity"] = fqaFeedbackBean.severity.toString()
                    paramsBody["type"] = fqaFeedbackBean.type.toString()
                    paramsBody["os_type"] = "1"
                    paramsBody["device_model"] = fqaFeedbackBean.device_model
                    // In the signed form images is the Gson JSON text of the list; in the body the
                    // same text is parsed back into a JSONArray.
                    paramsBody["images"] = JsonHelper.JsonCodec.gson.create().toJson(fqaFeedbackBean.images)

                    var jsonbuffer = StringBuffer()

                    var jsonObject = JSONObject()


                    // _jsonObject holds the body fields; os_type is the number 1 here but the
                    // string "1" in paramsBody.
                    var _jsonObject = JSONObject().apply {
                        put("title",fqaFeedbackBean.title)
                        put("contact",fqaFeedbackBean.contact)
                        put("content",fqaFeedbackBean.content)
                        put("app_version",fqaFeedbackBean.app_version)
                        put("severity",fqaFeedbackBean.severity)
                        put("type",fqaFeedbackBean.type)
                        put("os_type",1)
                        put("device_model",fqaFeedbackBean.device_model)
                        put("images", JSONArray(JsonHelper.JsonCodec.gson.create().toJson(fqaFeedbackBean.images)))
                    }
                    // Copies every key of _jsonObject into jsonObject using opt, so jsonObject
                    // ends up with the same entries and is the object serialized into the request
                    // body.
                    var keys = _jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        jsonObject.put(key,_jsonObject.opt(key))
                    }
                    // Merges the device fields into paramsBody. The two maps share no key names,
                    // so nothing is overwritten, and paramsBody now holds all 23 fields that get
                    // signed.
                    for ((k,v) in paramsMap) {
                        paramsBody.put(k,v)
                    }
                    // Builds "key=value&" pairs in sorted key order with a trailing "&"; for
                    // example app_version sorts before app_vs because 'e' comes before 's', giving
                    // "...app_version=1.0&app_vs=...&".
                    for ((k,v) in paramsBody) {
                        jsonbuffer.append("$k=$v&")
                    }

                    // The signing text is timestamp, package name, device id, CommonInfo.signature
                    // and then the pair string, joined with no separators; the empty string after
                    // this only forces string concatenation.
                    val signSource = this+""+AppConfig.appPackage+CommonInfo.deviceId+CommonInfo.signature+jsonbuffer

                    // app_ne is added after the digest, so it is not part of its own signed text,
                    // and it goes only into the query map, not into the body.
                    paramsMap["app_ne"] = JsonHelper.JsonCodec.digest(signSource)

                    // The JSON body carries only the feedback fields; the device fields travel in
                    // paramsMap.
                    var jsonbody = RequestBody.create("application/json".toMediaTypeOrNull(),jsonObject.toString())

                    // The empty success block does nothing; the caller learns of completion only
                    // through toResult, and failResult returns true to loadResult after closing
                    // the loading dialog.
                    loadResult<Any>(
                        RetrofitManagerPICUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                            MiniMediaApi::class.java).fqaFeedback(paramsMap,jsonbody),
                        downloadRequest,
                        success = {

                        },
                        toResult = {
                            resultData("")
                        },
                        failResult = {
                            AppConfig.dismissLoadingDialog()
                            true
                        },
                        loading = false, false//不要loading
                    )
                }}
        }

        /**
         * 快速搜索
         */
        fun fetchAssociationalSuggests(limit:Int,keyword:String,onSuggests: (ArrayList<String>) -> Unit){

            """
                快速搜索入口
            """.run {
                // Unsigned request: no device fields or app_ne. The API call takes keyword before
                // limit, the reverse of this function's parameter order.
                val downloadRequest = CompositeDisposable()
                // The suggestion list is passed to onSuggests exactly as parsed.
                loadResult<ArrayList<String>>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).getAssociationalSuggests(keyword,limit),
                    downloadRequest,
                    success = {

                    },
                    toResult = {
                        onSuggests.invoke(it)
                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }

        }

        /**
         * 热门搜索
         */
        fun fetchHotKeywords(limit: Int,onHotKeywords: (ArrayList<String>) -> Unit){
            """
                热门关键词
            """.run {
                // Fetches hot keywords with a signed parameter map; limit is one of the signed
                // fields, so it must be set before the signature is computed.
                val downloadRequest = CompositeDisposable()

                // Sorted so the signing loop below sees keys in alphabetical order.
                var paramsMap =  sortedMapOf<String, String>()


                System.currentTimeMillis().toString().apply {
                    paramsMap["bl_id"] =  AppConfig.appPackage//应用ID
                    // limit sorts after the di_ keys; with limit 10 the pair string contains
                    // "...di_os=android&limit=10&".
                    paramsMap["limit"] = limit.toString()
                    paramsMap["app_vs"] =  AppConfig.appVersion//应用版本号
                    paramsMap["app_cd"] =  AppConfig.appCode.toString()//应用版本号整型
                    paramsMap["app_ca"] =  AppConfig.appChannel//应用渠道名称
                    paramsMap["di_ma"] =  Build.MODEL//设备型号
                    paramsMap["di_os"] =  "android"//设备系统
                    paramsMap["di_ie"] =  CommonInfo.IMEIId
                    // The timestamp string from apply's receiver, shared with the start of the
                    // signing text.
                    paramsMap["app_it"] =  this
                    paramsMap["di_id"] = CommonInfo.deviceId
                    paramsMap["app_tm"] = CommonInfo.teenagerModelOpen.toString()
                    paramsMap["di_od"] = CommonInfo.oaidId
                    paramsMap["di_ad"] = CommonInfo.androidId
                    paramsMap["di_mid"] = CommonInfo.UMId
                    paramsMap["di_did"] = JsonHelper.JsonCodec.digest(CommonInfo.deviceId)

                    // Unlike sendFeedback, only paramsMap is signed here, since this request has
                    // no body.
                    var buffer = StringBuffer()
                    for ((k,v) in paramsMap) {
                        buffer.append("$k=$v&")
                    }

                    // Same concatenation scheme as sendFeedback: timestamp, package, device id,
                    // CommonInfo.signature, then the pair string.
                    val result = this+""+AppConfig.appPackage+CommonInfo.deviceId+CommonInfo.signature+buffer

                    // Added after signing, so app_ne is excluded from its own digest.
                    paramsMap["app_ne"] = JsonHelper.JsonCodec.digest(result)

                    // Sent through RetrofitManagerPICUtil with the signed map as the only
                    // arguments.
                    loadResult<ArrayList<String>>(
                        RetrofitManagerPICUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                            MiniMediaApi::class.java).getHotKeywords(paramsMap),
                        downloadRequest,
                        success = {

                        },
                        toResult = {
                            onHotKeywords.invoke(it)
                        },
                        failResult = {
                            AppConfig.dismissLoadingDialog()
                            true
                        },
                        loading = false, false//不要loading
                    )
                }

            }

        }

        /**
         * 天气24小时结果
         */
        fun fetchHourlyWeather(location:String,hour: String,resultData: (WeatherHourResultBean) -> Unit){
            """
                天气24小时
            """.run {
                // Unsigned pass-through of location and hour to the hourly weather call; the
                // parsed bean goes straight to resultData.
                val downloadRequest = CompositeDisposable()
                loadResult<WeatherHourResultBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).getHourlyWeather(location,hour),
                    downloadRequest,
                    success = {

                    },
                    toResult = {
                        resultData.invoke(it)
                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }

        }

        /**
         * 空气质量
         */
        fun fetchAirQualityNow(latitude:String,longitude:String,resultData: (WeatherAirQualityResultBean) -> Unit){
            """
                空气质量
            """.run {
                // Latitude is passed before longitude to getWeatherAirQualityNow, in the same
                // order as this function's parameters.
                val downloadRequest = CompositeDisposable()

                loadResult<WeatherAirQualityResultBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).getWeatherAirQualityNow(latitude,longitude),
                    downloadRequest,
                    success = {

                    },
                    toResult = {
                        resultData.invoke(it)
                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }

        }


        /**
         * 天气搜索城市结果
         */
        fun fetchWeatherCity(location:String,resultData: (WeatherCityResultBean) -> Unit){
            """
                天气搜索城市结果
            """.run {
                // Unsigned city lookup for a location string; the result bean goes to resultData
                // unchanged.
                val downloadRequest = CompositeDisposable()
                loadResult<WeatherCityResultBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).getWeatherCity(location),
                    downloadRequest,
                    success = {

                    },
                    toResult = {
                        resultData.invoke(it)
                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }
        }

        /**
         * 生活指数结果
         */
        fun fetchLivingIndex(location:String,day:String,resultData: (WeatherLivingIndexResultBean) -> Unit){
            """
                生活指数结果
            """.run {
                // Forwards location and day to getWeatherLivingIndex and hands the parsed bean to
                // resultData.
                val downloadRequest = CompositeDisposable()
                loadResult<WeatherLivingIndexResultBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).getWeatherLivingIndex(location,day),
                    downloadRequest,
                    success = {

                    },
                    toResult = {
                        resultData.invoke(it)
                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }

        }

        /**
         * 天气结果
         */
        fun fetchRealTimeWeather(location:String,resultData: (WeatherRealTimeResultBean) -> Unit){
            """
                天气结果
            """.run {
                // Unsigned current-weather request for a location string, forwarding the parsed
                // bean.
                val downloadRequest = CompositeDisposable()
                loadResult<WeatherRealTimeResultBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).getWeatherRealTime(location),
                    downloadRequest,
                    success = {

                    },
                    toResult = {
                        resultData.invoke(it)
                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }

        }


        /**
         * 邀请码-提交
         */
        fun submitInvitationCode(invitationCode:String){
            """
                邀请码-提交
            """.run {
                // Submits an invitation code; there is no callback, so the caller receives neither
                // the result nor a failure signal.
                val downloadRequest = CompositeDisposable()
                // The UserBean only carries the code; its invitation_code is what goes to the API
                // call.
                var userBean = UserBean()
                userBean.invitation_code = invitationCode

                // The toResult block is empty, so a successful response has no further effect.
                loadResult<Any>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).invitationCode(userBean.invitation_code),
                    downloadRequest,
                    success = {

                    },
                    toResult = {

                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }

        }

        /**
         * Calls the login endpoint with no arguments and hands the returned UserBean to
         * onUserInfo.
         */
        fun fetchUserInfo(onUserInfo:(UserBean) -> Unit){
            """
                用户信息
            """.run {
                val downloadRequest = CompositeDisposable()
                loadResult<UserBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).login(),
                    downloadRequest,
                    success = {

                    },
                    toResult = {
                        onUserInfo.invoke(it)
                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }

        }

        /**
         * 详情页
         */
        fun fetchMediaPlayInfo(id:Int,onMediaPlayInfo:(MediaPlayInfoBean) -> Unit){
            """
                详情结果
            """.run {
                // Fetches the detail bean for a media id and forwards it unchanged.
                val downloadRequest = CompositeDisposable()
                loadResult<MediaPlayInfoBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).mediaPlayDetail(id),
                    downloadRequest,
                    success = {

                    },
                    toResult = {
                               onMediaPlayInfo.invoke(it)
                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }

        }

        /**
         * 详情-单集
         */
        fun fetchEpisodeDetail(id:Int,episode_id:Int,onMediaPlayEpisodeDetail:(MediaPlayEpisodeBean) -> Unit){
            """
                详情-单集
            """.run {
                // Requests one episode's detail by media id and episode id, in that order.
                val downloadRequest = CompositeDisposable()
                loadResult<MediaPlayEpisodeBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).multiEpisodeDetail(id,episode_id),
                    downloadRequest,
                    success = {

                    },
                    toResult = {
                        onMediaPlayEpisodeDetail.invoke(it)
                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }

        }

        /**
         * 多集列表
         */
        fun fetchEpisodes(id:Int,episode_id:Int,onMediaPlayEpisode:(ArrayList<MediaPlayEpisodeBean>) -> Unit){
            """
                多集列表
            """.run {
                // Fetches the episode list for a media id; episode_id is passed through as given.
                val downloadRequest = CompositeDisposable()
                loadResult<ArrayList<MediaPlayEpisodeBean>>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                        MiniMediaApi::class.java).multiEpisodes(id,episode_id),
                    downloadRequest,
                    success = {

                    },
                    toResult = {
                        onMediaPlayEpisode.invoke(it)
                    },
                    failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    },
                    loading = false, false//不要loading
                )
            }

        }

        /**
         * 上报汇集视频加载时间
         */

        fun recordLoadTime(news_id:Int,pl_id:Int,mpl_id:Int,
                            load_time:Long,playlink_num:Int,
                            play_success:Int,resultData: (String) -> Unit
        ){
            """
                上报汇集视频加载时间
            """.run {
                // Reports a video's load time and play outcome using the same signing scheme as
                // sendFeedback: body fields and device fields are merged, sorted and signed, and
                // the signature goes into the query map.
                val downloadRequest = CompositeDisposable()

                var paramsMap =  sortedMapOf<String, String>()
                var paramsBody =  sortedMapOf<String, String>()

                // this is the timestamp string used both as app_it and as the first part of the
                // signing text.
                System.currentTimeMillis().toString().apply {
                    paramsMap["bl_id"] =  AppConfig.appPackage//应用ID
                    paramsMap["app_vs"] =  AppConfig.appVersion//应用版本号
                    paramsMap["app_cd"] =  AppConfig.appCode.toString()//应用版本号整型
                    paramsMap["app_ca"] =  AppConfig.appChannel//应用渠道名称
                    paramsMap["di_ma"] =  Build.MODEL//设备型号
                    paramsMap["di_os"] =  "android"//设备系统
                    paramsMap["di_ie"] =  CommonInfo.IMEIId
                    paramsMap["app_it"] =  this
                    paramsMap["di_id"] = CommonInfo.deviceId
                    paramsMap["app_tm"] = CommonInfo.teenagerModelOpen.toString()
                    paramsMap["di_od"] = CommonInfo.oaidId
                    paramsMap["di_ad"] = CommonInfo.androidId
                    paramsMap["di_mid"] = CommonInfo.UMId
                    paramsMap["di_did"] = JsonHelper.JsonCodec.digest(CommonInfo.deviceId)

                    paramsBody["news_id"] = news_id.toString()
                    paramsBody["pl_id"] = pl_id.toString()
                    paramsBody["mpl_id"] = mpl_id.toString()
                    // load_time is a Long turned into its decimal text, for example 1530 becomes
                    // "1530", in both the signed form and the body.
                    paramsBody["load_time"] = load_time.toString()
                    paramsBody["playlink_num"] = playlink_num.toString()
                    paramsBody["play_success"] = play_success.toString()
                    // parse_error_msg is filled from AppConfig.playErrorMsg, both here and in the
                    // JSON body below.
                    paramsBody["parse_error_msg"] = AppConfig.playErrorMsg.toString()

                    var jsonbuffer = StringBuffer()

                    var jsonObject = JSONObject()

                    // Every value in this JSON body is a string, unlike sendFeedback where
                    // severity, type and os_type are raw values, so the signed text and the body
                    // use the same text.
                    var _jsonObject = JSONObject().apply {
                        put("news_id",news_id.toString())
                        put("pl_id",pl_id.toString())
                        put("mpl_id",mpl_id.toString())
                        put("load_time",load_time.toString())
                        put("playlink_num",playlink_num.toString())
                        put("play_success",play_success.toString())
                        put("parse_error_msg",AppConfig.playErrorMsg.toString())
                    }
                    // Copies all entries into jsonObject, which is the object serialized as the
                    // request body.
                    var keys = _jsonObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        jsonObject.put(key,_jsonObject.opt(key))
                    }
                    // Body and device keys do not overlap, so the merge adds the device fields
                    // without replacing any report field.
                    for ((k,v) in paramsMap) {
                        paramsBody.put(k,v)
                    }
                    // Sorted pairs, each followed by "&", form the tail of the signing text.
                    for ((k,v) in paramsBody) {
                        jsonbuffer.append("$k=$v&")
                    }

                    // Timestamp, package, device id, CommonInfo.signature and the pair string,
                    // joined with no separators.
                    val signSource = this+""+AppConfig.appPackage+CommonInfo.deviceId+CommonInfo.signature+jsonbuffer

                    // The digest goes only into the query map and is not part of its own signed
                    // text.
                    paramsMap["app_ne"] = JsonHelper.JsonCodec.digest(signSource)

                    var jsonbody = RequestBody.create("application/json".toMediaTypeOrNull(),jsonObject.toString())

                    // On success resultData receives an empty string; the response content is not
                    // used.
                    loadResult<Any>(
                        RetrofitManagerPICUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                            MiniMediaApi::class.java).recordLoadTime(paramsMap,jsonbody),
                        downloadRequest,
                        success = {

                        },
                        toResult = {
                            resultData("")
                        },
                        failResult = {
                            AppConfig.dismissLoadingDialog()
                            true
                        },
                        loading = false, false//不要loading
                    )
                }
            }

        }


        /**
         * 图片上传　文件上传　图片路径
         */

        fun uploadImage(imgPath:String,resultUrl:(String) -> Unit){
            """
                文件上传
            """.run {
                // Uploads one image file as a multipart part with signed query parameters and
                // passes back a usable URL for it.
                val downloadRequest = CompositeDisposable()

                arrayListOf(imgPath)
                var paramsMap =  sortedMapOf<String, String>()
                // this is the timestamp string, reused as app_it and as the start of the signing
                // text.
                System.currentTimeMillis().toString().apply {
                    paramsMap["bl_id"] =  AppConfig.appPackage//应用ID
                    paramsMap["app_vs"] =  AppConfig.appVersion//应用版本号
                    paramsMap["app_cd"] =  AppConfig.appCode.toString()//应用版本号整型
                    paramsMap["app_ca"] =  AppConfig.appChannel//应用渠道名称
                    paramsMap["di_ma"] =  Build.MODEL//设备型号
                    paramsMap["di_os"] =  "android"//设备系统
                    paramsMap["di_ie"] =  CommonInfo.IMEIId
                    paramsMap["app_it"] =  this
                    paramsMap["di_id"] = CommonInfo.deviceId
                    paramsMap["app_tm"] = CommonInfo.teenagerModelOpen.toString()
                    paramsMap["di_od"] = CommonInfo.oaidId
                    paramsMap["di_ad"] = CommonInfo.androidId
                    paramsMap["di_mid"] = CommonInfo.UMId
                    paramsMap["di_did"] = JsonHelper.JsonCodec.digest(CommonInfo.deviceId)

                    var jsonObject = JSONObject()

                    var buffer = StringBuffer()

                    // Builds the sorted "key=value&" pair string from the device fields; the image
                    // itself is not part of the signed text.
                    for ((k,v) in paramsMap) {
                        buffer.append("$k=$v&")
                        jsonObject.put(k,v)
                    }

                    // Same concatenation order as the other signed requests.
                    val signSource = this+""+AppConfig.appPackage+CommonInfo.deviceId+CommonInfo.signature+buffer

                    val result = JsonHelper.JsonCodec.digest(signSource)
                    // Added after the digest, so the signature never covers app_ne.
                    paramsMap["app_ne"] = result

                    jsonObject.put("app_ne",result)

                    var body = RequestBody.create("application/json".toMediaTypeOrNull(),jsonObject.toString())

                    // An empty header map is passed to reqImgUpload.
                    val headers: HashMap<String, String> = HashMap()

                    // A FORM-type multipart builder is used only to produce a correctly formed
                    // part for the file.
                    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

                    val file = File( imgPath)
                    // The file body reads imgPath when the request is written, so a missing or
                    // unreadable path is not detected at this point.
                    val imageBody = RequestBody.create("multipart/form-data".toMediaType(),file)
                    builder.addFormDataPart("file", file.name, imageBody)

                    // parts[0] is the single part added above, with form field name "file" and the
                    // file's own name as filename.
                    val filepart = builder.build().parts[0]
                    // The signed map goes as query parameters and the file as one multipart part.
                    loadResult<FeedBackPicUrlBean>(
                        RetrofitManagerPICUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(
                            MiniMediaApi::class.java).reqImgUpload(paramsMap, filepart,headers),
                        downloadRequest,
                        success = {

                        },
                        toResult = {
                            var info = it.url
                            if (info.startsWith("http")){//url 以 http 开头时直接使用，否则取 fullurl
                                // A url that already starts with "http" (which also covers
                                // "https") is returned unchanged.
                                resultUrl.invoke(info)
                            }else{
                                // Otherwise fullurl is used; for example a url of "/upload/a.png"
                                // makes the callback receive fullurl instead.
                                resultUrl.invoke(it.fullurl)
                            }
                        },
                        failResult = {
                            AppConfig.dismissLoadingDialog()
                            true
                        },
                        loading = false, false//不要loading
                    )
                }
            }
        }

        /**
         * Fetches the home layout for a column id and forwards the bean unchanged.
         */
        fun fetchHomeInfo(column_id:String,onHomeInfo:(HomeInfoBean)->Unit){
            """
                首页接口
            """.run {
                val mRequest = CompositeDisposable()
                loadResult<HomeInfoBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(MiniMediaApi::class.java).stylesHome(column_id),
                    mRequest, success = {

                    }, toResult = {
                        onHomeInfo.invoke(it)
                    }, failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    }, loading = false, false//不要loading
                )

            }

        }

        /**
         * onResult receives 1 when the request succeeds and 0 when it fails. The loading dialog is
         * dismissed in both cases.
         */
        fun testPing(host:String,onResult:(Int)->Unit){
            """
                检测ping看线路是否可通
            """.run {
                // The disposable container is created per call, like mRequest in the other
                // functions.
                val mRequest = CompositeDisposable()
                // The base host is set first and then replaced by host, so the ping is aimed at
                // the given line rather than the default one.
                loadResult<String>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).setBaseUrl(host).getInstance(MiniMediaApi::class.java).testPing(),
                    mRequest, success = {
                    }, toResult = {
                        onResult.invoke(1)
                        AppConfig.dismissLoadingDialog()
                    }, failResult = {
                        onResult.invoke(0)
                        AppConfig.dismissLoadingDialog()
                        true
                    }, loading = false, false//不要loading
                )

            }

        }


        /**
         * 上报观看进度
         */
        fun reportWatch(id:Int,episode_id:Int,result:()->Unit){
            """
                上报观看进度
            """.run {
                // Reports watch progress for a media and episode id; the callback takes no
                // arguments and runs only from toResult.
                val mRequest = CompositeDisposable()
                loadResult<Any>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(MiniMediaApi::class.java).watchReport(id,episode_id),
                    mRequest, success = {
                    }, toResult = {
                        result.invoke()
                    }, failResult = {

                        AppConfig.dismissLoadingDialog()
                        true
                    }, loading = false, false//不要loading
                )

            }

        }


        /**
         * Loads one page of the home waterfall; column_id, eg and perPage are forwarded in the
         * same order.
         */
        fun fetchWaterfallHome(column_id:String,eg:Int,perPage:Int,onWaterfallHome:(HomeWaterfallInfoBean)->Unit){
            """
                首页瀑布流
            """.run {
                val mRequest = CompositeDisposable()
                loadResult<HomeWaterfallInfoBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(MiniMediaApi::class.java).waterfallHome(column_id,eg,perPage),
                    mRequest, success = {

                    }, toResult = {
                        onWaterfallHome.invoke(it)
                    }, failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    }, loading = false, false//不要loading
                )

            }

        }

        /**
         * Runs a keyword search after a length check, updates the stored search history, sends
         * analytics events and delivers the result page to onWaterfallHome.
         */
        fun searchByKey(context: Context,key:String,column_id:String,eg:Int,onWaterfallHome:(HomeWaterfallInfoBean)->Unit){
            """
                搜索
            """.run {
                val mRequest = CompositeDisposable()

                """
                    20个字符限制
                """
                // Keys longer than 20 characters show a toast and stop; exactly 20 is accepted.
                // Because run is inline, this return exits searchByKey itself, so neither the
                // history nor the request is touched.
                if (key.length>20) {
                    Toast.makeText(context,"超出内容限制了",Toast.LENGTH_SHORT).show()
                    return
                }

                """
                    写入历史纪录本地
                """.run {
                    // The history is stored as JSON text in CommonInfo; text that fails to parse
                    // is replaced by an empty list.
                    var datas = CommonInfo.serchContHistory
                    var arrdatas: ArrayList<String> = try {
                        JsonHelper.JsonCodec.gson.create().fromJson<ArrayList<String>>(datas,object:
                            TypeToken<ArrayList<String>>(){}.type)
                    }catch (e:Exception){
                        arrayListOf()
                    }
                    // A key already in the history moves to the front; with ["a","b","c"] and key
                    // "c" the list becomes ["c","a","b"].
                    if (arrdatas.contains(key)) {
                        arrdatas.remove(key)
                        arrdatas.add(0,key)
                    }
                    // The history is written back in every case, even when its content did not
                    // change.
                    var result = JsonHelper.JsonCodec.gson.create().toJson(arrdatas)
                    CommonInfo.saveSerchContHistory(result)
                }


                // The page size is fixed at 20 here, unlike fetchWaterfallHome, which takes
                // perPage from the caller.
                loadResult<HomeWaterfallInfoBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(MiniMediaApi::class.java).waterfallHomeByKey(column_id,eg,20,key),
                    mRequest, success = {

                    }, toResult = {
                        var map  = HashMap<String,Any>()
                        map["page_name"] = "搜索结果"
                        map["is_review"] = CommonInfo.loginUser!!.is_review.toString()

                        MobclickAgent.onEventObject(context, "page_view",map)

                        if (it.data.size>0) {
                            // homePage is updated only when the search returned at least one item;
                            // an empty result leaves the previous value.
                            AppConfig.homePage = "搜索结果"

                            // This branch runs when data is non-empty and sends is_empty as "0".
                            var eventMap = HashMap<String,Any>().apply {
                                put("search_query",key) //搜索词
                                put("is_empty","0")
                            }
                            MobclickAgent.onEventObject(context,"search_detail",eventMap)

                        }else{
                            // This branch runs when data is empty and sends is_empty as "1".
                            var eventMap = HashMap<String,Any>().apply {
                                put("search_query",key) //搜索词
                                put("is_empty","1")
                            }
                            MobclickAgent.onEventObject(context,"search_detail",eventMap)
                        }
                        onWaterfallHome.invoke(it)
                    }, failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    }, loading = false, false//不要loading
                )

            }

        }

        /**
         * Loads a waterfall detail page. The API call takes id, mn, dn and then episode_id, so
         * episode_id moves from second place here to last in the request.
         */
        fun fetchWaterfallDetail(id:Int,episode_id:Int,mn:Int,dn:Int,onWaterfallDetail:(HomeWaterfallInfoBean)->Unit){
            """
                详情
            """.run {
                val mRequest = CompositeDisposable()
                // Unsigned request whose parsed bean is passed straight to onWaterfallDetail.
                loadResult<HomeWaterfallInfoBean>(
                    RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(MiniMediaApi::class.java).waterfallPlayDetail(id,mn,dn,episode_id),
                    mRequest, success = {

                    }, toResult = {
                        onWaterfallDetail.invoke(it)
                    }, failResult = {
                        AppConfig.dismissLoadingDialog()
                        true
                    }, loading = false, false//不要loading
                )

            }

        }
    }
}
