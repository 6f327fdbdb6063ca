/*
 * Keeps one lazily built OkHttp client that every Retrofit this singleton creates shares, while
 * each service request builds a fresh Retrofit with the RxJava2 adapter, the scalars and Gson
 * converters, then any registered factories. Interceptors and converter factories are registered
 * through chained add calls before first use, because the client reads its interceptor list only
 * once. The base URL is read on every build, so a change affects only services created afterwards.
 */
package com.valritix.mediacorelib.base.netreq

import android.util.Log
import com.valritix.mediacorelib.MediaCoreApp
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

object RetrofitManagerPICUtil {
    var baseUrl= "https://api.media.example"
    /**
     * Built on first access; the external cache directory must exist then, or the non-null
     * assertion throws.
     */
    internal val okHttpClient: OkHttpClient by lazy {
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            if (RetrofitManagerUtil.mDebug)
                Log.i("http==0", message)
        })
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val httpclient = OkHttpClient.Builder()
        // Registered interceptors run in the order added and ahead of the logging one, so logged
        // requests show the headers they add.
        for (i in interceptors) {
            httpclient.addInterceptor(i)
        }

        val headerInterceptro = object : Interceptor {

            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                // Request customization: add request headers
                val requestBuilder = original.newBuilder().addHeader("Content-Type", "application/json")
                val request = requestBuilder.build()
                return chain.proceed(request)
            }
        }


        // Cache size is 8 * 1024 * 1024 = 8,388,608 bytes; both connect and read timeouts are 60
        // seconds.
        httpclient.addInterceptor(loggingInterceptor)
            .retryOnConnectionFailure(true)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .cache(Cache(MediaCoreApp.instance.externalCacheDir!!, (8 * 1024 * 1024).toLong()))
            .build()
    }


    val httpClient:OkHttpClient
        get() = okHttpClient

    internal val interceptors: ArrayList<Interceptor> = arrayListOf()


    internal val converterFactories: ArrayList<Converter.Factory> = arrayListOf()
    private val retrofit: Retrofit by lazy {

        val build = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())

        for (v in converterFactories) {
            build.addConverterFactory(v)
        }
        build.client(okHttpClient)
            .baseUrl(baseUrl)
            .build()

    }
    private val services = hashMapOf<String, Any>()



    /**
     * Retrofit uses the first converter that accepts a type, and these come after scalars and
     * Gson, so they only see types those two decline.
     */
    fun addConverterFactory(converterFactory: Converter.Factory): RetrofitManagerPICUtil {
        converterFactories.add(converterFactory)
        return this
    }
    fun addInterceptor(interceptor: Interceptor): RetrofitManagerPICUtil {
        interceptors.add(interceptor)
        return this
    }
    /**
     * Entries are keyed by simple name, so two interfaces sharing one overwrite each other's
     * entry.
     */
    fun <T> getInstance(clazz: Class<T>): T {
        val className = clazz.simpleName
        val obj = getRetrofitN().create(clazz)
        services.put(className, obj!!)
        return obj
    }
    fun getRetrofitN(): Retrofit {

        val build = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
        for (v in converterFactories) {
            build.addConverterFactory(v)
        }
        return build.client(okHttpClient)
            .baseUrl(baseUrl)
            .build()

    }
    fun setBaseUrl(baseUrl: String, required: Boolean = true): RetrofitManagerPICUtil {
        this.baseUrl = baseUrl
        return this
    }

    fun setBaseUrlChained(baseUrl: String):RetrofitManagerPICUtil{
        this.baseUrl = baseUrl
        return this
    }
}
