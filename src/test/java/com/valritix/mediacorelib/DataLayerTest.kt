/*
 * Runs the repository's network calls against the test backend that BackendTest provides, and
 * checks either the values the calls deliver or what the backend stored. Calls that deliver a
 * value through a callback are wrapped in await. Reports with no value to return are checked by
 * reading the backend's stored records of each kind, such as "watch", "loadTime", "image" or
 * "feedback". Login state saved in CommonInfo feeds the later search calls.
 */
package com.valritix.mediacorelib

import android.app.Activity
import app.media.parse.AppConfig
import app.media.parse.MediaApiRepository
import com.valritix.mediacorelib.bean.FQAFeedbackBean
import com.valritix.mediacorelib.bean.HomeWaterfallInfoBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.common.CommonInfo
import json.JsonHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File

class DataLayerTest : BackendTest() {

    @Test
    fun initGivesTheConfigWithTheServerAsHost() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // initApp takes an activity, and the host list in its reply must be exactly the test
        // server's URL.
        val appInfo = await { AppConfig.initApp(activity, it) }
        assertEquals(listOf(backend.baseUrl()), appInfo.host)
        assertFalse(appInfo.videoNotice.isNullOrEmpty())
        assertEquals(0, appInfo.appPopup.status)
        // a stored config of another shape (host as one text) reads as none, not as a crash
        CommonInfo.saveAppInfoCont("{\"host\":\"${backend.baseUrl()}\"}")
        assertEquals("", AppConfig.userAgreementUrl)
    }

    @Test
    fun pingTellsAnAnsweringHostFromADeadOne() {
        // testPing reports 1 for a host that answers and 0 for port 1 on loopback, where nothing
        // is expected to listen.
        assertEquals(1, await<Int> { MediaApiRepository.testPing(backend.baseUrl(), it) })
        assertEquals(0, await<Int> { MediaApiRepository.testPing("http://127.0.0.1:1", it) })
    }

    @Test
    fun loginGivesTheUser() {
        val user = await { MediaApiRepository.fetchUserInfo(it) }
        assertEquals(0, user.is_review)
        assertFalse(user.city_name.isNullOrEmpty())
        // A stored login whose is_review is text rather than a number reads back as a null
        // loginUser.
        CommonInfo.saveLoginUserCont("{\"is_review\":\"否\"}")
        assertNull(CommonInfo.loginUser)
    }

    @Test
    fun homeGivesColumnsBannersAndSections() {
        val home = await { MediaApiRepository.fetchHomeInfo("0", it) }
        assertEquals("0", home.current_Column.column_id)
        assertTrue(home.columns.size > 1)
        assertFalse(home.banners.isEmpty())
        assertTrue(home.sections.all { it.tv_list.isNotEmpty() })
    }

    @Test
    fun waterfallPagesSearchFindsAndSuggestsAndHotWords() {
        // Column "0" is fetched as two pages of size 3, and the second page must share no news_id
        // with the first, so paging never repeats an item.
        val first = await<HomeWaterfallInfoBean> { MediaApiRepository.fetchWaterfallHome("0", 1, 3, it) }.data
        val second = await<HomeWaterfallInfoBean> { MediaApiRepository.fetchWaterfallHome("0", 2, 3, it) }.data
        assertEquals(3, first.size)
        assertTrue(second.none { b -> first.any { it.news_id == b.news_id } })

        // The search below runs with a login user saved in CommonInfo, fetched fresh from the
        // server.
        CommonInfo.saveLoginUserCont(JsonHelper.toJson(await { MediaApiRepository.fetchUserInfo(it) }))
        val title = first[0].title
        // Searching for a title taken from page one must find that title. A key that matches
        // nothing gives an empty list rather than an error.
        val found = await<HomeWaterfallInfoBean> { MediaApiRepository.searchByKey(app, title, "0", 1, it) }.data
        assertTrue(found.any { it.title == title })
        assertTrue(await<HomeWaterfallInfoBean> { MediaApiRepository.searchByKey(app, "没有这部片", "0", 1, it) }.data.isEmpty())

        // Suggestions are requested for the title's first character with a limit of 5, and the
        // full title must be among them. Hot keywords return exactly the requested count of 4.
        val suggests = await<ArrayList<String>> { MediaApiRepository.fetchAssociationalSuggests(5, title.substring(0, 1), it) }
        assertTrue(suggests.contains(title))
        assertEquals(4, await<ArrayList<String>> { MediaApiRepository.fetchHotKeywords(4, it) }.size)
    }

    @Test
    fun detailGivesSitesAndEpisodes() {
        // The news_id is taken from the first waterfall item, so this test does not depend on a
        // fixed id.
        val newsId = await<HomeWaterfallInfoBean> { MediaApiRepository.fetchWaterfallHome("0", 1, 1, it) }.data[0].news_id
        val info = await { MediaApiRepository.fetchMediaPlayInfo(newsId, it) }
        assertEquals(newsId, info.detail.news_id)
        val site = info.sites[0]
        // Episodes are fetched for the first site's pl_id, and the episode detail must carry back
        // both the same mpl_id and that pl_id.
        val episodes = await<ArrayList<MediaPlayEpisodeBean>> { MediaApiRepository.fetchEpisodes(newsId, site.pl_id, it) }
        assertTrue(episodes.isNotEmpty())
        val episode = await { MediaApiRepository.fetchEpisodeDetail(newsId, episodes[0].mpl_id, it) }
        assertEquals(episodes[0].mpl_id, episode.mpl_id)
        assertEquals(site.pl_id, episode.pl_id)
    }

    @Test
    fun watchAndLoadTimeReportsReachTheServer() {
        var watched = false
        // reportWatch delivers no value, so a flag set by its callback, together with waitUntil,
        // stands in for await.
        MediaApiRepository.reportWatch(101, 101101) { watched = true }
        waitUntil { watched }
        await<String> { MediaApiRepository.recordLoadTime(101, 1011, 101101, 850, 1, 1, it) }
        // toString makes the comparison independent of whether the backend stored the field as a
        // number or as text.
        assertEquals("101101", backend.stored("watch").last()["mpl_id"].toString())
        val load = backend.stored("loadTime").last()
        assertEquals("850", load["load_time"].toString())
        assertEquals("1", load["play_success"].toString())
    }

    @Test
    fun feedbackCarriesTheUploadedImage() {
        // Writing 64 bytes gives a file of known size, and the backend's record of the upload must
        // show that size.
        val image = File(app.cacheDir, "shot.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // The returned URL must point at the test server. It then goes into the feedback's images,
        // so the stored feedback can be matched against it.
        val url = await<String> { MediaApiRepository.uploadImage(image.path, it) }
        assertTrue(url.startsWith(backend.baseUrl()))
        val feedback = FQAFeedbackBean().apply {
            title = "卡顿"; contact = "qq 123"; content = "播放时卡顿"; app_version = "1.0.0"
            device_model = "robolectric"; severity = 2; type = 1; images = arrayListOf(url)
        }
        await<String> { MediaApiRepository.sendFeedback(feedback, it) }
        val stored = backend.stored("feedback").last()
        assertEquals("卡顿", stored["title"])
        assertEquals(listOf(url), stored["images"])
        assertEquals(64L, (backend.stored("image").last()["size"] as Number).toLong())
    }

    @Test
    fun weatherForALocation() {
        // The same two numbers appear as one comma-joined text here and as two separate arguments,
        // in the opposite order, for fetchAirQualityNow below.
        val city = await { MediaApiRepository.fetchWeatherCity("116.41,39.90", it) }.location[0]
        assertEquals("北京", city.name)
        assertFalse(await { MediaApiRepository.fetchRealTimeWeather(city.id, it) }.now.text.isNullOrEmpty())
        // Asking for "24h" must return exactly 24 hourly entries.
        assertEquals(24, await { MediaApiRepository.fetchHourlyWeather(city.id, "24h", it) }.hourly.size)
        assertFalse(await { MediaApiRepository.fetchAirQualityNow("39.90", "116.41", it) }.indexes.isEmpty())
        assertFalse(await { MediaApiRepository.fetchLivingIndex(city.id, "1d", it) }.daily.isEmpty())
    }
}
