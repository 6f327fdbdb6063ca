/*
 * Builds one shared OkHttp client and hands out Retrofit service proxies bound to it, with every
 * proxy routing its calls through the same interceptor chain. Interceptors registered through
 * addInterceptor are read only when the lazy client is first built, while converter factories and
 * baseUrl are read again on each getRetrofitN call. An inline interceptor handles GET and POST
 * requests: it merges query and form parameters into a key-sorted map, adds app and device fields
 * from AppConfig and CommonInfo, and attaches an app_ne digest over a timestamp, package id,
 * device id, signature and the sorted parameter string. A urlParse=crack query parameter turns off
 * the added fields and the digest.
 */
package com.valritix.mediacorelib.base.netreq

import android.util.Log

import json.JsonHelper.JsonCodec

import com.valritix.mediacorelib.MediaCoreApp
import com.valritix.mediacorelib.common.CommonInfo

import app.media.parse.AppConfig

import okhttp3.Cache
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONObject

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import java.util.SortedMap
import java.util.concurrent.TimeUnit

object RetrofitManagerUtil {

    /**
     * getRetrofitN reads this on every call, so a change through setBaseUrl applies to services
     * created afterwards, while the lazy retrofit captures it once.
     */
    var baseUrl: String = "https://api.service.example"
    /**
     * Keyed by simple class name, so two service classes sharing a simple name overwrite each
     * other's entry.
     */
    private val services: HashMap<String, Any?> = hashMapOf()


    /**
     * Added to the builder before the logging and signing interceptors, so each of these runs
     * first and sees the request before it is signed.
     */
    private val interceptors: ArrayList<Interceptor> = arrayListOf()
    private val converterFactories: ArrayList<Converter.Factory> = arrayListOf()


    /**
     * Built on first access through httpClient or getRetrofitN; interceptors added after that
     * point are not part of the client.
     */
    private val okHttpClient: OkHttpClient by lazy {
        // The callback checks mDebug on each message, so changing the flag later still turns log
        // output on or off.
        var logInterceptor: Interceptor = HttpLoggingInterceptor {
            if (mDebug) Log.i("http==0", it)
        }.apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
        val builder = OkHttpClient.Builder()


        interceptors.forEach {
            builder.addInterceptor(it)
        }


        val okHttpClient = builder
            .addInterceptor(logInterceptor)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Set before the method split, so requests other than GET and POST go through
                    // with only this header added.
                    var request: Request = chain.request().newBuilder().header("Content-Type", "application/json").build()
                    // Natural key order makes the signed string independent of the order the
                    // caller supplied parameters in; a repeated name keeps a single value.
                    val parmsAll: SortedMap<String, String?> = sortedMapOf()
                    val url = request.url
                    var urlParse = ""
                    val nHttpUrl: HttpUrl
                    if (request.method == "GET") {
                        val nameSet: Set<String> = url.queryParameterNames
                        if (nameSet.contains("urlParse")) {
                            urlParse = url.queryParameter("urlParse")!!
                        }
                        // In crack mode nothing is copied, so the URL keeps its original query
                        // apart from urlParse, which is removed below.
                        for (name in nameSet) {
                            if (urlParse != "crack") {
                                val queryParameter: String? = url.queryParameter(name)
                                if (queryParameter != null) {
                                    parmsAll.put(name, queryParameter)
                                }
                            }
                        }


                        // One timestamp feeds both app_it and the digest input, so the two always
                        // match.
                        val timestamp = System.currentTimeMillis().toString()
                        val newUrl = url.newBuilder()
                        if (urlParse != "crack") {
                            parmsAll.put("bl_id", AppConfig.packNameId())
                            parmsAll.put("app_vs", AppConfig.vname)
                            parmsAll.put("app_cd", AppConfig.vcode.toString())
                            parmsAll.put("app_ca", AppConfig.channel)
                            parmsAll.put("di_ma", android.os.Build.MODEL)
                            parmsAll.put("di_os", "android")
                            parmsAll.put("di_ie", CommonInfo.IMEIId)
                            parmsAll.put("app_it", timestamp)
                            parmsAll.put("di_id", CommonInfo.deviceId)
                            parmsAll.put("app_tm", "" + CommonInfo.teenagerModelOpen)
                            parmsAll.put("di_od", CommonInfo.oaidId)
                            parmsAll.put("di_ad", CommonInfo.androidId)
                            parmsAll.put("di_mid", CommonInfo.UMId)
                            parmsAll.put("di_did", JsonCodec.digest(CommonInfo.deviceId))
                        }


                        // Each entry becomes "key=value&" in sorted order; for example {a=1, b=2}
                        // gives "a=1&b=2&", trailing ampersand included. setQueryParameter
                        // replaces any existing values of that name.
                        val stb = StringBuffer()
                        for (key: MutableMap.MutableEntry<String, String?> in parmsAll.entries) {
                            if (key.key != "urlParse") {
                                stb.append("" + key.key + "=" + key.value + "&")
                                newUrl.setQueryParameter(key.key, key.value)
                            }
                        }
                        // Dropped in both modes, so urlParse never reaches the server on GET.
                        newUrl.removeAllQueryParameters("urlParse")
                        if (urlParse != "crack") {
                            // The digest input joins the timestamp, package id, device id and
                            // signature with no separators, then appends the parameter string.
                            nHttpUrl = newUrl.setQueryParameter(    // 时间戳+包名+设备信息+服务器端签名+用户请求内容
                                "app_ne",
                                JsonCodec.digest(
                                    "$timestamp${AppConfig.packNameId()}${CommonInfo.deviceId}${CommonInfo.signature}" + stb
                                )
                            ).build()
                        } else {
                            nHttpUrl = newUrl.build()
                        }
                        val requestBuilder = request.newBuilder().url(nHttpUrl)
                        request = requestBuilder.build()
                    } else if (request.method == "POST") {//post会在request的body重新拼接成json

                        // POST parameters come from the URL query and, when present, the form
                        // body, and are sent again as a JSON body.
                        val jsonObj = JSONObject()
                        val nameSet: Set<String> = url.queryParameterNames
                        if (nameSet.contains("urlParse")) {
                            urlParse = url.queryParameter("urlParse")!!
                        }
                        for (name in nameSet) {
                            val queryParameter: String? = url.queryParameter(name)
                            if (queryParameter != null) {
                                parmsAll.put(name, queryParameter)
                            }
                        }
                        // A body that is null or not a FormBody throws here; the exception is
                        // swallowed and only query parameters are used.
                        try {
                            val bodyObject: RequestBody = request.body!!
                            val formBody: FormBody? = bodyObject as FormBody
                            for (nameIndex in 0 until formBody!!.size) {
                                // Form fields are put after query parameters, so a form field
                                // overrides a query parameter with the same name.
                                parmsAll.put(formBody.name(nameIndex), formBody.value(nameIndex))
                            }
                        } catch (e: Exception) {
                        }
                        val timestamp = System.currentTimeMillis().toString()
                        if (urlParse != "crack") {
                            parmsAll.put("bl_id", AppConfig.packNameId())
                            parmsAll.put("app_vs", AppConfig.vname)
                            parmsAll.put("app_cd", AppConfig.vcode.toString())
                            parmsAll.put("app_ca", AppConfig.channel)
                            parmsAll.put("di_ma", android.os.Build.MODEL)
                            parmsAll.put("di_os", "android")
                            parmsAll.put("di_ie", CommonInfo.IMEIId)
                            parmsAll.put("app_it", timestamp)
                            parmsAll.put("di_id", CommonInfo.deviceId)
                            parmsAll.put("app_tm", "" + CommonInfo.teenagerModelOpen)
                            parmsAll.put("di_od", CommonInfo.oaidId)
                            parmsAll.put("di_ad", CommonInfo.androidId)
                            parmsAll.put("di_mid", CommonInfo.UMId)
                            parmsAll.put("di_did", JsonCodec.digest(CommonInfo.deviceId))
                        }

                        val newUrl = url.newBuilder()
                        val stb = StringBuffer()
                        for (key: MutableMap.MutableEntry<String, String?> in parmsAll.entries) {
                            if (key.key != "urlParse") {
                                val urlEncode: String = key.value!!
                                stb.append("" + key.key + "=" + urlEncode.replace("\\/", "/") + "&")
                                // crackInfo and crackData are nested as JSON objects rather than
                                // strings; a value that is not valid JSON makes JSONObject throw
                                // out of intercept.
                                if (key.key == "crackInfo") {
                                    val crackInfoJsonObject = JSONObject(urlEncode.replace("\\/", "/"))
                                    jsonObj.put(key.key, crackInfoJsonObject)
                                } else if (key.key == "crackData") {
                                    val crackDataJsonObject = JSONObject(urlEncode.replace("\\/", "/"))// crackData、crackInfo 这2个JSON对象，需要特殊处理
                                    jsonObj.put(key.key, crackDataJsonObject)
                                } else if (key.key == "webUrl") {
                                    jsonObj.put(key.key, key.value!!)
                                } else {
                                    jsonObj.put(key.key, key.value!!)
                                }
                            }
                        }
                        // Outside crack mode every parameter except crackInfo, crackData and
                        // webUrl is also copied onto the URL query; in crack mode the URL is left
                        // unchanged.
                        if (urlParse != "crack") {
                            for (key: MutableMap.MutableEntry<String, String?> in parmsAll.entries) {
                                if (key.key != "crackInfo" && key.key != "crackData" && key.key != "webUrl") {
                                    newUrl.setQueryParameter(key.key, key.value)
                                }
                            }
                            // 时间戳+包名+设备信息+服务器端签名+用户请求内容
                            val digest = JsonCodec.digest("$timestamp${AppConfig.packNameId()}${CommonInfo.deviceId}${CommonInfo.signature}" + stb)
                            // The same digest goes into both the JSON body and the URL.
                            jsonObj.put("app_ne", digest)
                            nHttpUrl = newUrl.setQueryParameter(
                                "app_ne", digest
                            ).build()
                            val requestBuilder = request.newBuilder().url(nHttpUrl)
                            request = requestBuilder.build()
                        }
                        // In crack mode this JSON holds only the query and form parameters, with
                        // no device fields and no app_ne.
                        var requestBody: RequestBody = RequestBody.create(
                            "application/json".toMediaTypeOrNull(),
                            jsonObj.toString()
                        )
                        // When the existing body is multipart, the JSON is discarded and replaced
                        // by a rebuilt multipart body with the same type and parts; for any other
                        // body the cast throws and the JSON stays.
                        try { // multipart 请求沿用原有的 parts
                            val multipartBody: MultipartBody = request.body as MultipartBody
                            val builder = MultipartBody.Builder().setType(multipartBody.type)
                            for (i in 0 until multipartBody.parts.size) {
                                builder.addPart(multipartBody.parts[i])
                            }
                            requestBody = builder.build()
                        } catch (e: Exception) {
                        }

                        // Keeps the original method and swaps in the chosen body.
                        request = request.newBuilder()
                            .method(request.method,requestBody)
                            .build()
                    }
                    return chain.proceed(request)
                }
            }).retryOnConnectionFailure(true)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
        // The cache holds up to 8 * 1024 * 1024 bytes, that is 8 MiB, in the app's external cache
        // directory.
        okHttpClient.cache(Cache(MediaCoreApp.instance.externalCacheDir!!, 8 * 1024 * 1024)).build()
    }
    private val retrofit by lazy {
        val builder = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
        converterFactories.forEach {
            builder.addConverterFactory(it)
        }
        builder.client(okHttpClient)
            .baseUrl(baseUrl)
            .build()
    }


    /**
     * Reading this triggers the lazy build, so interceptors must be registered beforehand.
     */
    val httpClient: OkHttpClient
        get() = okHttpClient


    /**
     * Appended after ScalarsConverterFactory; Retrofit tries factories in order, so scalar types
     * are handled by that factory first.
     */
    fun addConverterFactory(factory: Converter.Factory): RetrofitManagerUtil {
        converterFactories.add(factory)
        return this
    }


    /**
     * Has effect only if called before the client is first built.
     */
    fun addInterceptor(interceptor: Interceptor): RetrofitManagerUtil {
        interceptors.add(interceptor)
        return this
    }

    /**
     * Each call builds a new Retrofit through getRetrofitN, so the current baseUrl and converter
     * list apply; every proxy shares the one OkHttp client.
     */
    fun <T> getInstance(service: Class<T>): T {
        val name = service.simpleName
        val instance: T = getRetrofitN().create(service);
        services.put(name, instance!!)
        return instance
    }

    /**
     * Creates a separate Retrofit instance on each call; the client itself is reused.
     */
    fun getRetrofitN(): Retrofit {

        val builder = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())

        converterFactories.forEach {
            builder.addConverterFactory(it)
        }

        return builder.client(okHttpClient)
            .baseUrl(baseUrl)
            .build()
    }

    /**
     * Read by the logging callback on every message.
     */
    var mDebug = false
    /**
     * A call with only a URL resolves to the one-argument overload below, so this version runs
     * only when debug is passed explicitly.
     */
    fun setBaseUrl(baseUrl: String, debug: Boolean = true): RetrofitManagerUtil {
        mDebug = debug
        this.baseUrl = baseUrl
        return this
    }

    /**
     * Leaves mDebug unchanged.
     */
    fun setBaseUrl(baseUrl: String): RetrofitManagerUtil {
        this.baseUrl = baseUrl
        return this
    }
}
