/*
 * Drives MediaDetailActivity as it is opened from a home card against the test backend. It checks
 * episode switching, the episode sheet, site fallback, favourites and history, the intro and
 * recommendation tabs, picture-in-picture and casting. Before each test the user logs in and the
 * current number of load-time reports is noted, so the assertions see only reports the test
 * caused. The helpers reach into the screen: page returns the play fragment's binding, player
 * pulls the player view's private callback out by reflection so its buttons can be pressed, and
 * tap binds a list row off screen and clicks one of its views. Waiting for the screen goes through
 * pump with a condition.
 */
package com.valritix.mediacorelib

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.dialogs.EpisodeDialog
import app.home.EpisodeListFragment
import app.home.MediaDetailFragment
import app.home.MediaPlayFragment
import app.home.sections.MediaRecordAdapter
import app.media.parse.AppConfig
import app.media.parse.MediaApiRepository
import app.media.parse.PlayerHolder
import casting.CastDiscovery
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayInfoBean
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.MediaDetailActivity
import json.JsonHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The detail screen's jobs after a card opened it. */
class DetailScreenTest : BackendTest() {

    /**
     * Holds the number of load-time records that existed before the test; loadTimes drops that
     * many, so reports from earlier tests never match.
     */
    private var mark = 0

    @Before
    fun logIn() {
        login()
        mark = backend.stored("loadTime").size
    }

    /**
     * Fragment 0 is the play page. The !! fails at once if that page's binding is gone.
     */
    private fun page(d: MediaDetailActivity) = (d.detailFragments[0] as MediaPlayFragment).binding!!

    /** The screen's callback on the player, as the player's own buttons reach it. */
    private fun player(d: MediaDetailActivity) = SuperPlayerView::class.java.getDeclaredField("callback")
        .apply { isAccessible = true }.get(d.binding.playerLayout.getChildAt(0)) as SuperPlayerView.OnSuperPlayerViewCallback

    /** Binds row [position] of [list] and taps its view [id]. */
    private fun tap(list: RecyclerView, position: Int, id: Int) {
        // Creating and binding a holder directly needs no layout pass. The row is never attached,
        // so this reaches only listeners the adapter sets while creating or binding it.
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        holder.itemView.findViewById<View>(id).performClick()
    }

    /**
     * Waits until the newest toast has exactly this text.
     */
    private fun toast(text: String) = pump { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Returns the play_success values of this test's reports for one work. news_id is compared as
     * text because that is how the backend keeps it.
     */
    private fun loadTimes(newsId: Int) = backend.stored("loadTime").drop(mark).filter { it["news_id"] == "$newsId" }.map { it["play_success"] }

    @Test
    fun anotherEpisodeThenTheNextAtTheEndUntilTheLast() {
        val detail = openFromCard(201) // 长街烟火: 4 episodes of 45 min
        val d = detail.get()
        playing(d, "/video/2011-1.m3u8")
        // Row 2 is the third episode.
        tap(page(d).mediaDetailEpisodeRecyclerView, 2, R.id.item_media_episode_num_name)
        playing(d, "/video/2011-3.m3u8")
        // 2690 s is 10 s short of 45 minutes, so 11 s of idling runs playback to the end, and the
        // screen moves on to episode 4.
        PlayerHolder.seekTo(2690)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        playing(d, "/video/2011-4.m3u8")
        // On episode 4 of 4 the next button has nowhere to go and only shows the last-episode
        // toast.
        player(d).onPlayNextClick()
        toast("当前已是最后一集")
        detail.destroy()
    }

    @Test
    fun theEpisodeSheetPlaysTheTappedEpisodeAndCloses() {
        val detail = openFromCard(202) // 青云书院: 3 episodes
        val d = detail.get()
        playing(d, "/video/2021-1.m3u8")
        // The "all" tag opens the EpisodeDialog. pump then waits until the pager has created the
        // list for its first page.
        page(d).mediaDetailEpisodeAllTag.performClick()
        val sheet = ShadowDialog.getLatestDialog() as EpisodeDialog
        val grid = sheet.findViewById<ViewPager2>(R.id.pop_episode_viewPager)
        pump { grid.findViewById<RecyclerView>(R.id.data_episode_pop_recyclerView)?.adapter != null }
        // the list page's view made again keeps its one registration
        val pages = (d.detailFragments[0] as MediaPlayFragment).childFragmentManager
        // single() also asserts that the page holds exactly one EpisodeListFragment before the
        // detach and attach.
        val list = pages.fragments.filterIsInstance<EpisodeListFragment>().single()
        pages.beginTransaction().detach(list).commitNow()
        pages.beginTransaction().attach(list).commitNow()
        // Row 1 is the second episode, and tapping it must both start that episode and dismiss the
        // sheet.
        tap(list.requireView().findViewById(R.id.data_episode_pop_recyclerView), 1, R.id.item_media_episode_pop_name)
        playing(d, "/video/2021-2.m3u8")
        assertFalse(sheet.isShowing)
        detail.destroy()
    }

    @Test
    fun theSheetHasPagesOfFiftyAndOpensOnTheSelectedOnesPage() {
        // A plain host activity and an empty fragment let the sheet's paging be checked without
        // the detail screen.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        host.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        // 120 episodes split into tabs of 50 give 1-50, 51-100 and a short last tab of 101-120.
        val episodes = ArrayList((1..120).map { MediaPlayEpisodeBean().apply { playlink_num = it } })
        val sheet = EpisodeDialog(host)
        // 99 falls inside 51-100 whether it is read as a position or as playlink_num, so the pager
        // opens on page 1.
        sheet.setupEpisodes(fragment, 99, null, episodes, MediaPlayInfoBean())
        val tabs = sheet.findViewById<TabLayout>(R.id.pop_episode_tab_layout)
        assertEquals(listOf("1-50", "51-100", "101-120"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(1, sheet.findViewById<ViewPager2>(R.id.pop_episode_viewPager).currentItem)
    }

    @Test
    fun switchingSiteAndTheNoSiteAndAllSitesFailedScreens() {
        val detail = openFromCard(201)
        val d = detail.get()
        playing(d, "/video/2011-1.m3u8")
        // The switch button moves from the first site to the second, whose URL carries its own
        // query string.
        d.binding.siteSwitchButton.performClick()
        playing(d, "/video/2012-1.m3u8?res=1080")
        assertEquals("线路二", d.binding.siteNameText.text.toString())
        detail.destroy()

        backend.setParsingDown(true) // both sites of 304 need a parse
        try {
            val failing = openFromCard(304)
            toast("当前已是最后一个站点，该站点无法正常播放")
            // With parsing down, each of the two sites fails and reports once, and the empty
            // layout appears after the last site gives up.
            pump { failing.get().binding.emptyLayout.visibility == View.VISIBLE && loadTimes(304).size >= 2 }
            assertEquals(listOf("3", "3"), loadTimes(304))
            failing.destroy()
        } finally {
            backend.setParsingDown(false)
        }

        backend.setVideosDown(true) // the player fails on both sites of 101: each failure moves on a site
        try {
            val unplayable = openFromCard(101)
            pump { loadTimes(101).size >= 2 }
            // The condition only becomes true once this deadline passes, so the wait lasts about
            // three seconds of real time.
            val quiet = System.currentTimeMillis() + 3000
            pump { System.currentTimeMillis() > quiet } // each site is tried once: no third report
            assertEquals(listOf("5", "5"), loadTimes(101))
            unplayable.destroy()
        } finally {
            backend.setVideosDown(false)
        }

        // A copy of work 103's info with its sites removed is passed in through the intent extra,
        // bypassing the card.
        val info = await<MediaPlayInfoBean> { MediaApiRepository.fetchMediaPlayInfo(103, it) }.apply { sites.clear() }
        val none = Robolectric.buildActivity(MediaDetailActivity::class.java,
            Intent(app, MediaDetailActivity::class.java).putExtra("mediaPlayInfoJson", JsonHelper.toJson(info))).setup()
        toast("当前作品没有站点")
        // A work without sites reports once with its own code and shows the empty layout.
        pump { none.get().binding.emptyLayout.visibility == View.VISIBLE && loadTimes(103) == listOf("6") }
        none.destroy()
    }

    @Test
    fun favouriteHistoryAndReportsAsTheListsAndTheServerReadThem() {
        AppConfig.intervalMillis = 3000
        val detail = openFromCard(101)
        val d = detail.get()
        playing(d, "/video/1011-1.m3u8")
        // Decodes the favourites JSON stored in CommonInfo and keeps only the ids.
        fun collected() = JsonHelper.gson.create().fromJson<List<MediaInfoBean>>(CommonInfo.mediaMineCollect, object : TypeToken<List<MediaInfoBean>>() {}.type).map { it.news_id }
        // The first click adds the work and changes the tag text; the second click removes it
        // again.
        page(d).mediaDetailCollectLayout.performClick()
        assertEquals(listOf(101), collected())
        assertEquals("已收藏", page(d).mediaDetailCollectTag.text.toString())
        page(d).mediaDetailCollectLayout.performClick()
        assertEquals(emptyList<Int>(), collected())

        // Waits for both the watch report for episode 101101 and the first load-time report; a
        // normal start reports the single value "1".
        pump { backend.stored("watch").any { it["news_id"] == "101" && it["mpl_id"] == "101101" } && loadTimes(101).isNotEmpty() }
        assertEquals(listOf("1"), loadTimes(101))
        // Pausing writes the history entry, which records the work, the episode, the site name and
        // the progress text exactly as the screen shows it.
        detail.pause()
        val history: List<MediaInfoBean> = JsonHelper.gson.create().fromJson(CommonInfo.mediaMineHistory, object : TypeToken<List<MediaInfoBean>>() {}.type)
        assertEquals(101, history[0].news_id)
        assertEquals(101101, history[0].playEpisodeBean.mpl_id)
        assertEquals("线路一", history[0].mediaPlaySiteBean.site_name)
        assertEquals(d.progressText, history[0].progress)
        // The history is fed to MediaRecordAdapter with the watch line visible, and the row must
        // show the fixed label followed by that progress text.
        val records = MediaRecordAdapter(d)
        records.setWatchVisible(1)
        records.setData(history)
        val row = records.onCreateViewHolder(RecyclerView(d), 0)
        records.onBindViewHolder(row, 0)
        assertEquals("已看 " + d.progressText, row.itemView.findViewById<TextView>(R.id.item_media_watch_record).text.toString())
        detail.destroy()
    }

    @Test
    fun theIntroTabAndARecommendationReloadingTheScreen() {
        val detail = openFromCard(101)
        val d = detail.get()
        playing(d, "/video/1011-1.m3u8")
        // Fragment 1 is the intro tab, and its texts come from work 101's detail.
        val intro = (d.detailFragments[1] as MediaDetailFragment).requireView()
        fun text(id: Int) = intro.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("星河归途", "上映时间：2023-08-12", "林远", "周岚,陈北"), listOf(text(R.id.media_detail_intro_title),
            text(R.id.media_detail_intro_update), text(R.id.media_detail_intro_dir), text(R.id.media_detail_intro_act)))

        val recommended = page(d).mediaDetailRecommendRecyclerView
        pump { recommended.adapter != null }
        assertEquals(9, recommended.adapter!!.itemCount)
        tap(recommended, 0, R.id.item_style_layout) // the other films come first: 雾港疑云
        // The tap reloads this same activity with work 102 rather than opening another one, so the
        // test keeps using d.
        pump { d.mediaPlayInfo!!.detail.news_id == 102 }
        playing(d, "/video/1021-1.m3u8")
        detail.destroy()
    }

    @Test
    fun pictureInPictureWithItsActionsAndCastingToADevice() {
        val detail = openFromCard(101)
        val d = detail.get()
        playing(d, "/video/1011-1.m3u8")
        // Overlay permission is granted in the shadow before the pip button is pressed.
        ShadowSettings.setCanDrawOverlays(true)
        player(d).onPipButtonClick()
        assertTrue(d.isInPictureInPictureMode)
        // The picture-in-picture actions arrive as broadcasts handled on the main looper, so it is
        // idled before the state is read. Fast forward moves currentPosition by 10.
        d.sendBroadcast(Intent(d.pauseAction))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(d.paused)
        val at = d.currentPosition
        d.sendBroadcast(Intent(d.fastForwardAction))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(at + 10, d.currentPosition)
        d.sendBroadcast(Intent(d.playAction))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(d.paused)

        // Cast opens the device dialog, and row 0 is the first discovered device. Its name then
        // shows on the screen, and it receives the screen's playUrl.
        player(d).onCastButtonClick()
        val devices = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.projection_screen_device_recyclerView)
        pump { devices.adapter != null }
        tap(devices, 0, R.id.projection_screen_device_start)
        assertEquals("客厅的电视", d.binding.deviceNameText.text.toString())
        assertEquals(d.playUrl, CastDiscovery.devices()[0].playingUrl)
        // Stop clears the device's playing URL and hides pipLayout.
        d.binding.stopButton.performClick()
        assertNull(CastDiscovery.devices()[0].playingUrl)
        assertEquals(View.GONE, d.binding.pipLayout.visibility)
        detail.destroy()
    }
}
