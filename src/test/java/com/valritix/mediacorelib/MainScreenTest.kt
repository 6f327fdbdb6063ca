/*
 * Drives the main screen under Robolectric. Tab clicks swap the visible BaseFragment and recolour
 * the tab labels, and HomeEvent posts return to home. A back press exits only when it is repeated
 * within a short window. Other tests switch AppConfig.appPackage to the other screen variant and
 * restore it in finally. The last test reads the startup dialogs from ShadowDialog while backend
 * settings are changed, then restores those settings.
 */
package com.valritix.mediacorelib

import android.app.Dialog
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.base.BaseFragment
import app.dialogs.ConfirmDialog
import app.dialogs.PopupDialog
import app.dialogs.TeenagerTipDialog
import app.events.HomeEvent
import app.home.BoxOfficeFragment
import app.home.DiscoverFragment
import app.home.HomeFragment
import app.home.HomeFragment2
import app.home.MineFragment
import app.home.MineFragment2
import app.home.ToolFragment
import app.media.parse.AppConfig
import com.google.android.material.tabs.TabLayout
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.time.Duration

class MainScreenTest : AppTest() {

    /**
     * Picks the one BaseFragment that is not hidden; single() throws when none or more than one is
     * visible, so every call also checks that exactly one tab page shows.
     */
    private fun MainActivity.shown() = supportFragmentManager.fragments.single { it is BaseFragment<*, *> && !it.isHidden }

    /**
     * Sends a back key-down straight to onKeyDown and returns whether the activity consumed it.
     */
    private fun back(main: MainActivity) = main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))

    @Test
    fun tabsSwitchFragmentsAndColoursHomeEventsReturnHomeAndBackTwiceExits() {
        val main = openMain()
        assertTrue(main.shown() is HomeFragment)
        // The three lists are read by the same index, and home comes last so the loop ends back on
        // the home tab.
        val layouts = intArrayOf(R.id.main_tab_boxoffice_layout, R.id.main_tab_weather_layout, R.id.main_tab_mine_layout, R.id.main_tab_home_layout)
        val names = intArrayOf(R.id.main_tab_boxoffice_name, R.id.main_tab_weather_name, R.id.main_tab_mine_name, R.id.main_tab_home_name)
        val kinds = listOf(BoxOfficeFragment::class, ToolFragment::class, MineFragment::class, HomeFragment::class)
        for (i in layouts.indices) {
            click(main.findViewById(layouts[i]))
            assertTrue(kinds[i].isInstance(main.shown()))
            for (j in names.indices) {
                // Only the clicked tab's label is blue: on the second pass (i = 1) the weather
                // label is blue and the other three are grey.
                val colour = if (i == j) "#2E69FF" else "#BFBFBF"
                assertEquals(Color.parseColor(colour), main.findViewById<TextView>(names[j]).currentTextColor)
            }
        }
        // Both event types, posted while the mine tab shows, switch back to home.
        for (type in 1..2) {
            click(main.findViewById(R.id.main_tab_mine_layout))
            EventBus.getDefault().post(HomeEvent(type))
            idle()
            assertTrue(main.shown() is HomeFragment)
        }

        // Lets every other permission check pass but turns System.exit into a SecurityException
        // carrying the status, so the exit can be asserted without ending the test JVM; the
        // finally block removes it again.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // the clock is the looper's: let the screen be up a while, as on a device
            shadowLooper().idleFor(Duration.ofSeconds(5))
            assertTrue(back(main))
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
            // Clearing the toast record makes the next assertion prove that a new toast was shown.
            ShadowToast.reset()
            // A second press 2.5 s later still only toasts, while a third press 1.5 s after that
            // exits, so the exit window lies between 1.5 and 2.5 s.
            shadowLooper().idleFor(Duration.ofMillis(2500))
            back(main)
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
            shadowLooper().idleFor(Duration.ofMillis(1500))
            back(main)
            // Reached only if the third press did not call System.exit.
            fail("no exit")
        } catch (e: SecurityException) {
            assertEquals("exit 0", e.message)
        } finally {
            System.setSecurityManager(null)
        }
    }

    @Test
    fun packageSettingSelectsTheVariant() {
        // The alternate package gives DiscoverFragment and MineFragment2 tabs and hides the
        // weather tab; the finally block restores the default so the opening after it gets the
        // default variant.
        AppConfig.appPackage = "com.valritix.llysfxtx"
        try {
            val main = openMain()
            main.tab<DiscoverFragment>()
            main.tab<MineFragment2>()
            assertEquals(View.GONE, main.findViewById<View>(R.id.main_tab_weather_layout).visibility)
            // the home header shows the banners the column page sends up; the page's own banner stays hidden
            val home = main.tab<HomeFragment>()
            pump { home.binding!!.bannerViewPager.visibility == View.VISIBLE }
            val page = home.childFragmentManager.fragments.filterIsInstance<HomeFragment2>().first()
            assertEquals(View.GONE, page.binding.bannerPager.visibility)
            assertEquals(View.VISIBLE, home.binding!!.liuliuWatchLayout.visibility)
            click(main.findViewById(R.id.main_tab_boxoffice_layout))
            val tabs = main.tab<DiscoverFragment>().requireView().findViewById<TabLayout>(R.id.memo_tab_layout)
            assertEquals(listOf("票房", "网络检测", "天气预报"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        } finally {
            AppConfig.appPackage = "com.valritix.xqys"
        }
        val main = openMain()
        main.tab<BoxOfficeFragment>()
        main.tab<MineFragment>()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_tab_weather_layout).visibility)
    }

    /**
     * Returns the last dialog Robolectric recorded, failing unless it is still showing.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }

    @Test
    fun startupDialogsFollowTheMainScreen() {
        // the tip's set and skip-today buttons: TeenagerAndUpdateTest
        openMain()
        click((latestDialog() as TeenagerTipDialog).findViewById(R.id.teenager_tip_skip_forever))
        // Skipping forever is stored in CommonInfo, so later openings go past the tip to the
        // update and popup dialogs.
        assertTrue(CommonInfo.teenagerModelPopSkipForever)
        try {
            backend.setVersionCode(2)
            openMain()
            assertTrue(latestDialog() is ConfirmDialog)
            backend.setVersionCode(1)
            backend.setPopupStatus(1)
            openMain()
            assertTrue(latestDialog() is PopupDialog)
        } finally {
            backend.setVersionCode(1)
            backend.setPopupStatus(0)
        }
        // After reset no dialog is recorded, so null counts as not showing and the check passes
        // only if opening shows no new dialog.
        ShadowDialog.reset()
        openMain()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing ?: false)
    }
}
