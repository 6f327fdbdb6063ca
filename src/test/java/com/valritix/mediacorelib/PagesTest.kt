/*
 * Logs in before each test, then opens screens with Robolectric and checks what they show and
 * which intents they start. The settings, weather and net-check pages all run inside
 * FragmentCommentActivity, chosen by the fragmentType extra that hosted() passes. The weather test
 * feeds location fixes through the shadow LocationManager. The web tests read what the shadow
 * WebView loaded.
 */
package com.valritix.mediacorelib

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.text.format.Formatter
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.parse.AppConfig
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.AboutActivity
import com.valritix.mediacorelib.ui.activitys.CollectActivity
import com.valritix.mediacorelib.ui.activitys.FQAFeedbackActivity
import com.valritix.mediacorelib.ui.activitys.FragmentCommentActivity
import com.valritix.mediacorelib.ui.activitys.HistoryActivity
import com.valritix.mediacorelib.ui.activitys.TeenagerSetActivity
import com.valritix.mediacorelib.ui.activitys.WebActivity
import json.JsonHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** About, the web page screen, and the pages the comment host shows: settings, weather, net check. */
class PagesTest : BackendTest() {

    /**
     * Starts FragmentCommentActivity through setup() with the given fragmentType; by the titles
     * asserted below, 1, 2 and 3 are the net-check, weather and settings pages.
     */
    private fun hosted(type: Int) = Robolectric.buildActivity(FragmentCommentActivity::class.java,
        Intent(app, FragmentCommentActivity::class.java).putExtra("fragmentType", type)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Before
    fun logIn() = login()

    @Test
    fun aboutShowsIconAndVersionTheInfoAfterFiveTapsAndCopiesIt() {
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals(a.getString(R.string.app_name) + ":" + AppConfig.appVersion, a.text(R.id.about_title))
        // Glide sets this tag on a view it loads into, so a non-null tag shows that the icon load
        // was started.
        assertNotNull(a.findViewById<View>(R.id.about_avatar).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        val info = a.findViewById<TextView>(R.id.about_info)
        // Four taps leave the info hidden and the fifth shows it, so the count must be exactly
        // five.
        repeat(4) { a.findViewById<View>(R.id.about_title).performClick() }
        assertFalse(info.isShown)
        a.findViewById<View>(R.id.about_title).performClick()
        assertTrue(info.isShown && info.text.startsWith("appChannel:" + AppConfig.appChannel))

        // A long press copies the info text to the clipboard and shows a toast.
        info.performLongClick()
        assertEquals(info.text.toString(), a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun webPageKeepsHttpsLinksInsideAndHandsOtherSchemesOut() {
        val page = backend.baseUrl() + "/speedTest.html"
        val a = Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java).putExtra("webUrl", page)).setup().get()
        val web = shadowOf(a.findViewById<WebView>(R.id.app_web))
        assertEquals(page, web.lastLoadedUrl)
        // Builds a main-frame GET request with a user gesture for the link and returns the
        // WebViewClient's answer, where true means the client took over the load.
        fun follow(link: String) = web.webViewClient.shouldOverrideUrlLoading(a.findViewById(R.id.app_web), object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

        // An https link is loaded in the same WebView and starts no activity.
        assertTrue(follow("https://example.org/next"))
        assertEquals("https://example.org/next", web.lastLoadedUrl)
        assertNull(shadowOf(a).nextStartedActivity)
        // Any other scheme leaves the WebView on its last page and is handed to the system as a
        // browsable ACTION_VIEW intent for the same URI.
        assertTrue(follow("tel:10086"))
        val out = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("tel:10086"), out.action to out.data)
        assertTrue(out.hasCategory(Intent.CATEGORY_BROWSABLE))
        assertEquals("https://example.org/next", web.lastLoadedUrl)
    }

    @Test
    fun settingsRowsOpenTheirScreensAndTheCacheClears() {
        // Waits for AppConfig.initApp's callback on a throwaway activity and stores its result in
        // CommonInfo, so the settings page has app info to read.
        CommonInfo.saveAppInfoCont(JsonHelper.toJson(await { AppConfig.initApp(Robolectric.buildActivity(Activity::class.java).get(), it) }))
        // A 4096-byte file in the cache folder gives the cache clearing something to remove.
        val junk = File(app.cacheDir, "junk.bin").apply { writeBytes(ByteArray(4096)) }
        val a = hosted(3)
        pump { true }
        assertEquals("设置", a.text(R.id.comment_title))
        assertTrue(listOf(R.id.about_watch_history, R.id.about_mine_collect_layout, R.id.about_cache_clear_layout, R.id.about_protocol_feedback).all { a.findViewById<View>(it).isShown })
        // nextStartedActivity removes the intent it returns, so each call sees only the screen its
        // own row started.
        fun open(row: Int): Intent {
            a.findViewById<View>(row).performClick()
            return shadowOf(a).nextStartedActivity
        }
        for ((row, screen) in listOf(R.id.about_watch_history to HistoryActivity::class.java, R.id.about_mine_collect_layout to CollectActivity::class.java,
                R.id.about_teenager_model_layout to TeenagerSetActivity::class.java, R.id.about_app_layout to AboutActivity::class.java,
                R.id.about_protocol_feedback to FQAFeedbackActivity::class.java)) {
            assertEquals(screen.name, open(row).component!!.className)
        }
        // The privacy and user-agreement rows pass AppConfig's URLs in the webUrl extra.
        assertEquals(AppConfig.privacyPolicyUrl, open(R.id.about_protocol_privacy).getStringExtra("webUrl"))
        assertEquals(AppConfig.userAgreementUrl, open(R.id.about_protocol_user).getStringExtra("webUrl"))
        // With the backend's current version, the check only shows a toast.
        a.findViewById<View>(R.id.about_check_version_layout).performClick()
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())

        // Clearing asks for confirmation first. After OK the file is gone and the size shows
        // Formatter's zero text for this context, which is computed rather than written out
        // because the text depends on locale.
        a.findViewById<View>(R.id.about_cache_clear_layout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_ok).performClick()
        assertFalse(junk.exists())
        assertEquals(Formatter.formatFileSize(a, 0), a.text(R.id.us_fun_cache_value))
    }

    @Test
    fun weatherFindsTheCityOfTheLocationWithNowAirHoursAndIndexesAndRefreshes() {
        // Both location permissions are granted and both providers enabled so the page can ask for
        // a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // Pushes a network-provider fix at the given coordinates to the page's listeners.
        fun at(lat: Double, lon: Double) = locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = lat; longitude = lon })
        val a = hosted(2)
        // Returns zero while the list has no adapter yet, so the waits can poll before data
        // arrives.
        fun count(id: Int) = a.findViewById<RecyclerView>(id).adapter?.itemCount ?: 0
        pump { true }
        assertEquals("天气预报", a.text(R.id.comment_title))

        at(39.91, 116.40)
        // Waits for the full load: 24 hourly rows, 8 index rows and the air text in the city line.
        pump { count(R.id.weather_hour_recyclerView) == 24 && count(R.id.weather_living_index_recyclerView) == 8 && a.text(R.id.weather_city_air).contains("空气") }
        assertEquals(listOf("北京市", "北京", "°C", "晴  空气45 优", "24小时预报"),
            listOf(R.id.weather_city_area, R.id.weather_city, R.id.weather_city_degree_tag, R.id.weather_city_air, R.id.weather_hours_tag).map { a.text(it) })
        // Only the temperature's form is checked: a whole number, possibly negative.
        assertTrue(a.text(R.id.weather_city_degree).matches(Regex("-?\\d+")))
        assertFalse(a.findViewById<View>(R.id.weather_loading_layout).isShown)

        // pulling to refresh locates again
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.weather_data_fresh_layout)
        // autoRefresh drives a pull-to-refresh, which shows the loading overlay and asks for a new
        // fix.
        refresh.autoRefresh()
        pump { a.findViewById<View>(R.id.weather_loading_layout).isShown }
        at(31.23, 121.47)
        // A fix in a second city replaces the city name and ends the refresh.
        pump { a.text(R.id.weather_city) == "上海" && !refresh.isRefreshing }
        // no city near: the loading overlay still goes
        pump { refresh.state == RefreshState.None }
        // The wait above leaves the layout idle before this second pull.
        refresh.autoRefresh()
        pump { a.findViewById<View>(R.id.weather_loading_layout).isShown }
        at(0.0, 0.0)
        pump { !a.findViewById<View>(R.id.weather_loading_layout).isShown && !refresh.isRefreshing }
        // With no city found, the previous city stays on screen.
        assertEquals("上海", a.text(R.id.weather_city))
    }

    @Test
    fun netCheckLoadsTheServersSpeedTestPage() {
        // The net-check page loads the backend's speed test page in its own WebView.
        val a = hosted(1)
        pump { true }
        assertEquals("网络检测", a.text(R.id.comment_title))
        assertEquals(backend.baseUrl() + "/speedTest.html", shadowOf(a.findViewById<WebView>(R.id.new_check_web)).lastLoadedUrl)
    }
}
