/*
 * Opens the main screen through AppTest and checks each bottom tab against the local backend. Home
 * is checked with its columns, banner, sections and waterfall, including pull-to-refresh and
 * load-more. The tools tab is checked with its pages and its EventBus switch event, and both mine
 * variants with the page each row opens. Request counts are read from the backend's log before and
 * after an action, so each check sees only the requests that action caused.
 */
package com.valritix.mediacorelib

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.events.ColumnSelectedEvent
import app.events.HomeEvent
import app.events.TabSwitchEvent
import app.home.BoxOfficeFragment
import app.home.HomeFragment
import app.home.HomeFragment2
import app.home.MineFragment
import app.home.MineFragment2
import app.home.NetCheckFragment
import app.home.ToolFragment
import app.home.WeatherFragment
import app.media.parse.AppConfig
import app.media.parse.MediaApiRepository
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valritix.mediacorelib.bean.HomeWaterfallInfoBean
import com.valritix.mediacorelib.common.CommonInfo
import json.JsonHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class TabsTest : AppTest() {

    /**
     * Counts log entries ending with the path, so the method prefix is ignored.
     */
    private fun requests(path: String) = backend.requests().count { it.endsWith(path) }

    /**
     * Reads a tab's custom tabTitle view when there is one and falls back to the plain tab text.
     */
    private fun TabLayout.titles() = (0 until tabCount).map { getTabAt(it)!!.run { customView?.findViewById<TextView>(R.id.tabTitle)?.text ?: text }.toString() }

    @Test
    fun homeColumnsBannerSectionsWaterfallSearchShortcutsAndReload() {
        val main = openMain()
        val home = main.tab<HomeFragment>()
        val header = home.binding!!
        // Waits for both the four columns and a non-empty search hint before reading them.
        pump { header.tabLayout.tabCount == 4 && header.searchContent.text.isNotEmpty() }
        assertEquals(listOf("推荐", "电影", "剧集", "动漫综艺"), header.tabLayout.titles())
        // The hint is the first hot keyword the repository returns when asked with 3.
        assertEquals(await<ArrayList<String>> { MediaApiRepository.fetchHotKeywords(3, it) }[0], header.searchContent.text.toString())
        // single also fails if two column pages carry type 0.
        val page = home.childFragmentManager.fragments.filterIsInstance<HomeFragment2>().single { it.requireArguments().getInt("type") == 0 }
        pump { (page.waterfallAdapter?.itemCount ?: 0) == 10 }
        assertEquals(View.VISIBLE, page.binding.bannerPager.visibility)
        val sections = page.binding.styleRecommendList.adapter!!
        assertEquals(listOf(4, 1, 12, 3, 5, 6, 7), page.homeInfo!!.sections.map { it.style })
        // Seven distinct view types for seven styles means each section style gets its own row
        // layout.
        assertEquals(7, (0 until sections.itemCount).map { sections.getItemViewType(it) }.distinct().size)

        click(header.searchContentLayout)
        // Before any refresh, the search screen gets an empty column extra.
        assertEquals("", started(main).getStringExtra("columnBean"))
        // pull to refresh: page 1 again (replacing the list) and the column becomes the search's column
        val waterfalls = requests("/v2/tv/waterfall")
        page.binding.refreshLayout.autoRefresh()
        pump { requests("/v2/tv/waterfall") > waterfalls && home.columnBean != null }
        pump { page.waterfallAdapter!!.itemCount == 10 }
        click(header.searchContentLayout)
        // After the refresh, the column is passed to search as JSON.
        assertEquals(JsonHelper.toJson(home.columnBean), started(main).getStringExtra("columnBean"))
        // autoLoadMore returns false unless the layout is idle again, and the next check asserts
        // that it started.
        pump { page.binding.refreshLayout.state == RefreshState.None }
        // other column pages load their own waterfalls too: wait for this page's load-more to come back
        val beforeMore = requests("/v2/tv/waterfall")
        assertTrue(page.binding.refreshLayout.autoLoadMore())
        // One load-more takes the page from 1 to 2.
        pump { page.currentPage == 2 && page.binding.refreshLayout.state == RefreshState.None }
        assertTrue(requests("/v2/tv/waterfall") > beforeMore)

        // Each header shortcut opens its own screen, checked by simple class name.
        for ((view, screen) in listOf(header.watchHistory to "HistoryActivity", header.watchAdd to "CollectActivity", header.teenagerModelStatus to "TeenagerSetActivity")) {
            click(view)
            assertEquals(screen, startedName(main))
        }
        val homes = requests("/v2/tv/home")
        EventBus.getDefault().post(HomeEvent(0))
        // A HomeEvent of type 0 reloads home with a new /v2/tv/home request, rebuilds the four
        // columns and clears the column the refresh had set.
        pump { requests("/v2/tv/home") > homes && header.tabLayout.tabCount == 4 }
        assertEquals(null, home.columnBean)
    }

    /**
     * Collects the types of TabSwitchEvents posted while it is registered.
     */
    class Switches {
        val types = ArrayList<Int?>()
        @Subscribe
        fun on(event: TabSwitchEvent) {
            types.add(event.type)
        }
    }

    @Test
    fun boxOfficeAndToolsTabs() {
        val main = openMain()
        val home = main.tab<HomeFragment>()
        pump { home.childFragmentManager.fragments.any { it is HomeFragment2 } } // its pages come with the home reply, while it shows
        val web = main.tab<BoxOfficeFragment>().requireView().findViewById<WebView>(R.id.box_office_web)
        // The box office tab has loaded its page already, with no click on the tab.
        assertEquals("https://piaofang.maoyan.com/box-office", shadowOf(web).lastLoadedUrl)
        click(main.findViewById(R.id.main_tab_weather_layout))
        val tool = main.tab<ToolFragment>().requireView()
        assertEquals(listOf("网络测速", "天气预报"), tool.findViewById<TabLayout>(R.id.tools_tab_layout).titles())
        val switches = Switches()
        EventBus.getDefault().register(switches)
        try {
            // Moving the pager to its second page posts one TabSwitchEvent, of type 0.
            tool.findViewById<ViewPager2>(R.id.tools_viewPager).currentItem = 1
            idle()
        } finally {
            // Unregistered in finally, so a failed check leaves nothing on the default bus that
            // other tests share.
            EventBus.getDefault().unregister(switches)
        }
        assertEquals(listOf<Int?>(0), switches.types)
        val pages = main.tab<ToolFragment>().childFragmentManager.fragments
        assertTrue(pages.any { it is NetCheckFragment } && pages.any { it is WeatherFragment })

        // a fragment whose view is made again keeps its one registration and its two pages
        val column = home.childFragmentManager.fragments.filterIsInstance<HomeFragment2>().first()
        for ((manager, fragment) in listOf(main.supportFragmentManager to main.tab<ToolFragment>(), home.childFragmentManager to column)) {
            // commitNow destroys and rebuilds each view at once, so the checks below see the
            // recreated views.
            manager.beginTransaction().detach(fragment).commitNow()
            manager.beginTransaction().attach(fragment).commitNow()
        }
        // Still two pages after the view is made again, so recreating it adds none.
        assertEquals(2, main.tab<ToolFragment>().getFragments().size)
        assertEquals(listOf("网络测速", "天气预报"), main.tab<ToolFragment>().requireView().findViewById<TabLayout>(R.id.tools_tab_layout).titles())
    }

    @Test
    fun mineRowsFromTheMenuOpenTheirPages() {
        val main = openMain()
        click(main.findViewById(R.id.main_tab_mine_layout))
        val mine = main.tab<MineFragment>().binding!!
        val base = backend.baseUrl()
        val rows = listOf(mine.aboutWatchHistory to "HistoryActivity", mine.aboutMineCollectLayout to "CollectActivity",
            mine.aboutTeenagerModelLayout to "TeenagerSetActivity", mine.aboutAppLayout to "AboutActivity",
            mine.aboutProtocolFeedback to "FQAFeedbackActivity", mine.aboutProtocolPrivacy to "$base/privacy.html",
            mine.aboutProtocolUser to "$base/agreement.html")
        for ((row, page) in rows) {
            assertEquals(View.VISIBLE, row.visibility)
            click(row)
            val started = started(main)
            // Web rows are checked by their webUrl extra, the rest by the started activity's
            // simple class name.
            assertEquals(page, started.getStringExtra("webUrl") ?: started.component!!.className.substringAfterLast('.'))
        }
        click(mine.aboutCheckVersionLayout)
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mine2HistoryStripWeatherAndRows() {
        // The watch history is seeded with a waterfall page fetched from the backend.
        val watched = await<HomeWaterfallInfoBean> { MediaApiRepository.fetchWaterfallHome("0", 1, 8, it) }.data
        CommonInfo.saveMediaMineHistory(JsonHelper.toJson(watched))
        // Location permission and an enabled GPS provider let the weather row use the simulated
        // location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // This package value makes the mine tab a MineFragment2; the finally block puts back the
        // value the other tests run with.
        AppConfig.appPackage = "com.valritix.mediacore"
        try {
            val main = openMain()
            click(main.findViewById(R.id.main_tab_mine_layout))
            val mine = main.tab<MineFragment2>().binding!!
            assertEquals(6, mine.mineHistoryRecyclerView.adapter!!.itemCount)
            assertEquals(View.VISIBLE, mine.mineHistoryRecyclerViewMore.visibility)
            shadowOf(locations).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { longitude = 116.41; latitude = 39.9 })
            // Waits until the unit text is set before reading the city line.
            pump { mine.mineWinTag.text == "°C" }
            assertEquals("北京市 北京 晴·北风", mine.mineCity.text.toString())
            // Each row's started intent carries its fragmentType: 3 for settings, 1 for the net
            // check and 2 for weather.
            val rows = listOf(mine.setting to 3, mine.netcheckLayout to 1, mine.mineWeatherInfo to 2)
            for ((row, type) in rows) {
                click(row)
                assertEquals(type, started(main).getIntExtra("fragmentType", 0))
            }
            for ((row, screen) in listOf(mine.feedbackLayout to "FQAFeedbackActivity", mine.mineWatchHistoryLayout to "HistoryActivity",
                    mine.collectLayout to "CollectActivity", mine.mineHistoryRecyclerViewMore to "HistoryActivity")) {
                click(row)
                assertEquals(screen, startedName(main))
            }
        } finally {
            AppConfig.appPackage = "com.valritix.xqys"
        }
    }
}
