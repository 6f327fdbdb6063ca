package com.valritix.mediacorelib

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.valritix.mediacorelib.base.netreq.CommonInterceptor
import com.valritix.mediacorelib.base.netreq.RetrofitManagerUtil
import com.valritix.mediacorelib.base.netreq.load.XMSGsonConverterFactory
import com.valritix.mediacorelib.common.CommonInfo
import localserver.LocalBackend
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Runs against the local backend on a free loopback port, with the app's Retrofit set up as
 * SplashActivity sets it up and the backend saved as the app's host.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {

    companion object {
        lateinit var backend: LocalBackend
        private var retrofitConfigured = false

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = LocalBackend.start(0)
            System.setProperty("mediacore.api.host", backend.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }

    val app: MediaCoreApp get() = RuntimeEnvironment.getApplication() as MediaCoreApp

    @Before
    fun pointAppAtBackend() {
        CommonInfo.saveBaseHostValue(backend.baseUrl())
        if (!retrofitConfigured) {
            RetrofitManagerUtil.setBaseUrl(CommonInfo.getBaseHostValue(), false)
                .addInterceptor(CommonInterceptor(app, ""))
                .addConverterFactory(XMSGsonConverterFactory.create())
            retrofitConfigured = true
        }
    }

    /** Drives the main looper until [done] holds, as the app's callbacks arrive on it. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("timed out", done())
    }

    /** Calls [request] with a callback and waits for its value. */
    fun <T> await(request: ((T) -> Unit) -> Unit): T {
        val results = ArrayList<T>()
        request { results.add(it) }
        waitUntil { results.isNotEmpty() }
        return results[0]
    }
}
