/*
 * Connects the app to the local backend. The backend starts once per class, the host is saved
 * again before each test, and Retrofit is set up once per JVM. waitUntil idles the main looper
 * against a wall-clock timeout, pump also moves the looper clock, and await, openFromCard and
 * playing build on these two to make asynchronous app work blocking.
 */
package com.valritix.mediacorelib

import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.home.sections.MediaStyleAdapter
import app.media.parse.MediaApiRepository
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.ui.activitys.MediaDetailActivity
import json.JsonHelper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.time.Duration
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
        /**
         * Static, so the Retrofit setup below runs once for the whole run rather than once per
         * test.
         */
        private var retrofitConfigured = false

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Port 0 lets the backend take any free port; baseUrl() then reports the port chosen.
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
        // FileProvider keeps the folders it resolved in a static cache, while each test has its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Saved before every test, so each test's stored host points at this backend.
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
        // The timeout is in wall-clock time: idle only runs tasks already due, and the sleep lets
        // network threads deliver.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // done() is checked once more, so a result that arrives on the last pass still counts.
        assertTrue("timed out", done())
    }

    /** Like [waitUntil], also moving the looper's clock on, for the app's delayed steps; one step at least. */
    fun pump(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // Because this is a do-while, at least one 20 ms clock step happens even if done() already
        // holds.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        } while (!done() && System.currentTimeMillis() < end)
        assertTrue("timed out", done())
    }

    /** Logs in as the splash screen does, giving the user the screens read. */
    fun login() = CommonInfo.saveLoginUserCont(JsonHelper.toJson(await { MediaApiRepository.fetchUserInfo(it) }))

    /** Taps a media card of [newsId] and opens the detail screen the tap starts. */
    fun openFromCard(newsId: Int): ActivityController<MediaDetailActivity> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CommonInfo.saveMediaClickType("other") // as the screens holding cards set it when they show
        val cards = MediaStyleAdapter(host)
        // One card with only news_id set, bound at position 0.
        cards.setData(listOf(MediaInfoBean().apply { news_id = newsId }))
        val card = cards.onCreateViewHolder(RecyclerView(host), 0)
        cards.onBindViewHolder(card, 0)
        card.itemView.findViewById<View>(R.id.item_style_layout).performClick()
        // The detail screen may start only after asynchronous work, so the looper is driven until
        // it does.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(MediaDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /** Waits until the player, handed [video] (a path on the server), fetched it and plays. */
    fun playing(detail: MediaDetailActivity, video: String) {
        pump { detail.playUrl == backend.baseUrl() + video && detail.started }
        // The request log is matched on method and path without the query; for video /v/1.mp4?x=1
        // the entry must be GET /v/1.mp4.
        assertTrue("GET " + video.substringBefore('?') in backend.requests())
    }

    /** Calls [request] with a callback and waits for its value. */
    fun <T> await(request: ((T) -> Unit) -> Unit): T {
        val results = ArrayList<T>()
        // The callback may run at once or later; only the first value is returned.
        request { results.add(it) }
        waitUntil { results.isNotEmpty() }
        return results[0]
    }
}
