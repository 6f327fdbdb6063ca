/*
 * Checks each playback helper on its own against the test backend and Robolectric shadows.
 * PlayerHolder reports through a recorded callback, and ProjectionManager drives the devices
 * CastDiscovery lists. CacheManager sizes and clears the cache folders, and ApkInstaller builds
 * the install intent. Timed steps advance the main looper's clock through idleFor.
 */
package com.valritix.mediacorelib

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import app.install.ApkInstaller
import app.media.parse.CacheManager
import app.media.parse.PlayerHolder
import app.media.parse.ProjectionManager
import casting.CastDiscovery
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/** The leaves the playback core stands on: player, casting, cache clearing, update install. */
class PlaybackLeavesTest : BackendTest() {

    /**
     * Built on first use, so only tests that need an activity create one.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun playerPlaysAStreamToItsEndAndReportsErrors() {
        val calls = ArrayList<String>()
        val layout = FrameLayout(activity)
        PlayerHolder.init(activity, layout)
        // A dynamic proxy records every callback as its name plus comma-joined arguments and
        // returns null; for example, onProgressChange(30, 7080) becomes "onProgressChange
        // 30,7080".
        PlayerHolder.setViewCallback(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(SuperPlayerView.OnSuperPlayerViewCallback::class.java)) { _, m, args ->
            calls.add(m.name + (args?.joinToString(",", " ") ?: "")); null
        } as SuperPlayerView.OnSuperPlayerViewCallback)
        // Playback starts at 30 s, which is the first position reported.
        PlayerHolder.setStartTime(30)
        // 1011-1 is 118 minutes: the playlist's 708 segments of 10 s
        PlayerHolder.playVideo(backend.baseUrl() + "/video/1011-1.m3u8", "星河归途", 0)
        waitUntil { "onPlaying" in calls }
        assertEquals(listOf("onProgressChange 30,7080", "onPlaying"), calls)
        assertEquals(1, layout.childCount)
        // Seeking to 2 s before the end and idling 3 s gives one tick per second. 7078 and 7079
        // are each followed by onPlayTimeEnd, and 7080 by onPlayEnd; drop(2) skips the two calls
        // checked above.
        PlayerHolder.seekTo(7078)
        idleFor(3)
        assertEquals(listOf("onProgressChange 7078,7080", "onPlayTimeEnd", "onProgressChange 7079,7080",
            "onPlayTimeEnd", "onProgressChange 7080,7080", "onPlayEnd"), calls.drop(2))
        // A playlist the backend does not have reports onError with the HTTP status.
        PlayerHolder.playVideo(backend.baseUrl() + "/video/none.m3u8", "", 0)
        waitUntil { "onError 404" in calls }
        // Releasing the player removes its view from the layout.
        PlayerHolder.release()
        assertEquals(0, layout.childCount)
    }

    @Test
    fun castingListsTheFoundDevicesAndPlaysOnThePickedOne() {
        val names = ArrayList<String>()
        ProjectionManager.start(activity)
        // One observer is added before idling and one after; across both, the found device is
        // reported once.
        ProjectionManager.observeDevices { list -> names.addAll(list.map { it.friendlyName }) }
        idleFor(2)
        ProjectionManager.observeDevices { list -> names.addAll(list.map { it.friendlyName }) }
        assertEquals(listOf("客厅的电视"), names)
        // Playing sets the first device's playingUrl, and stop clears it.
        ProjectionManager.playOnDevice("http://127.0.0.1/video/1011-1.m3u8", 0)
        assertEquals("http://127.0.0.1/video/1011-1.m3u8", CastDiscovery.devices()[0].playingUrl)
        ProjectionManager.stop()
        assertNull(CastDiscovery.devices()[0].playingUrl)
    }

    @Test
    fun clearingTheCacheEmptiesTheCacheFoldersAndKeepsTheAppsFiles() {
        // 1000 bytes in the cache folder and 500 in the external cache make at least 1500. The
        // 100-byte file in filesDir must survive, and so must the cache folder itself.
        File(app.cacheDir, "images").mkdirs()
        File(app.cacheDir, "images/a").writeBytes(ByteArray(1000))
        File(app.externalCacheDir, "b").writeBytes(ByteArray(500))
        val kept = File(app.filesDir, "c").apply { writeBytes(ByteArray(100)) }
        assertTrue(CacheManager.getCacheSize(app) >= 1500)
        CacheManager.clearAllData(app)
        assertEquals(0L, CacheManager.getCacheSize(app))
        assertEquals("0 B", CacheManager.getFormattedCacheSize(app).toString())
        assertTrue(kept.exists() && app.cacheDir.exists())
    }

    @Test
    fun installerHandsTheDownloadedApkToTheSystemInstaller() {
        // The APK sits in apk/ under external files, which the expected content URI maps to
        // through the app's file provider; the read grant lets the installer open it.
        val apk = File(app.getExternalFilesDir("")!!.absolutePath + "/apk/", "update.apk")
        apk.parentFile!!.mkdirs()
        apk.writeText("apk")
        ApkInstaller(app).install(apk)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content://com.valritix.mediacorelib.fileprovider/apk/update.apk", intent.dataString)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }
}
