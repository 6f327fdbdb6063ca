/*
 * Feeds raw response bodies through the converter that XMSGsonConverterFactory builds and checks
 * how it reshapes them into JsonData. Null or missing data is replaced with placeholder values
 * that depend on the code. The message of a failed reply is copied into AppConfig.playErrorMsg. A
 * body that is only a URL, or a JSON body without data, is wrapped into a URL bean.
 */
package com.valritix.mediacorelib

import app.media.parse.AppConfig
import com.google.gson.reflect.TypeToken
import com.valritix.mediacorelib.base.netreq.load.JsonData
import com.valritix.mediacorelib.base.netreq.load.XMSGsonConverterFactory
import com.valritix.mediacorelib.bean.MediaPlayEpisodeUrlParseUrlBean
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Type

@RunWith(RobolectricTestRunner::class)
class ConverterTest {

    /**
     * Calls the factory's converter directly, with no annotations and no Retrofit instance. The !!
     * fails the test if the factory declines the type, and the cast is needed because the
     * converter is typed loosely.
     */
    private fun <T> convert(body: String, type: Type): JsonData<T> {
        @Suppress("UNCHECKED_CAST")
        val converter = XMSGsonConverterFactory.create().responseBodyConverter(type, arrayOf(), null)!!
        @Suppress("UNCHECKED_CAST")
        return converter.convert(body.toResponseBody()) as JsonData<T>
    }

    private val anyType = object : TypeToken<JsonData<Any>>() {}.type

    @Test
    fun nullDataBecomesAnEmptyListAndAFailureKeepsItsMessage() {
        // playErrorMsg is global, so it is cleared first; this lets the test show that a code-1
        // reply leaves it untouched.
        AppConfig.setPlayErrorMsg("")
        val ok = convert<Any>("""{"code":1,"msg":"done","data":null}""", anyType)
        assertEquals("[]", ok.data)
        assertEquals("", AppConfig.playErrorMsg)

        val failed = convert<Any>("""{"code":0,"msg":"bad token","data":null}""", anyType)
        assertEquals(0, failed.code)
        assertEquals("[]", failed.data)
        assertEquals("bad token", AppConfig.playErrorMsg)

        // When the data key is absent, the placeholder follows the code: "1" for code 3 and
        // "success" for code 1.
        val noData = convert<Any>("""{"code":3,"msg":"expired"}""", anyType)
        assertEquals("1", noData.data)
        assertEquals("expired", AppConfig.playErrorMsg)
        assertEquals("success", convert<Any>("""{"code":1,"msg":"ok"}""", anyType).data)
    }

    @Test
    fun aBareOrDatalessUrlIsWrappedAsUrlData() {
        val type = object : TypeToken<JsonData<MediaPlayEpisodeUrlParseUrlBean>>() {}.type
        // A body that is not JSON at all becomes code 200, with the whole body as the url.
        val bare = convert<MediaPlayEpisodeUrlParseUrlBean>("http://127.0.0.1/v.m3u8", type)
        assertEquals(200, bare.code)
        assertEquals("http://127.0.0.1/v.m3u8", bare.data!!.url)
        val dataless = convert<MediaPlayEpisodeUrlParseUrlBean>("""{"code":200,"url":"video/7.m3u8"}""", type)
        assertEquals("video/7.m3u8", dataless.data!!.url)
    }
}
