/*
 * Drives startup the way a host would and prints what the main screen shows. It asserts nothing,
 * so its output rather than a pass is its result. It uses AppTest's splash, agree, open and tab
 * helpers. The !! reads throw if the home page lacks its binding, info or adapter.
 */
package com.valritix.mediacorelib

import android.view.View
import android.widget.TextView
import app.base.BaseFragment
import app.dialogs.LoadingDialog
import app.home.HomeFragment
import app.home.HomeFragment2
import app.media.parse.AppConfig
import com.valritix.mediacorelib.ui.activitys.MainActivity
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start command (README), not a test: its name is outside Surefire's test patterns, so
 * `mvn verify` leaves it out. `mvn -o test -Dtest=StartApp [-Dmediacore.app.package=...]` starts the
 * local backend, runs the launcher activity (SplashActivity) under Robolectric, does the host's part
 * (accepts the policy dialog), drives the main looper until MainActivity shows and prints what the
 * main screen shows.
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        println("== local backend ${backend.baseUrl()}, variant ${AppConfig.appPackage}")
        val splash = splash()
        // as? turns any other dialog, or none, into null, so acceptance is skipped, as happens
        // after consent was already stored.
        if ((ShadowDialog.getLatestDialog() as? LoadingDialog)?.isShowing == true) {
            println("== SplashActivity: policy dialog shown, accepting it")
            agree()
        }
        val main = open(MainActivity::class.java, started(splash))
        val home = main.tab<HomeFragment>()
        // A missing adapter counts as zero items, so this waits for a column page with at least
        // one waterfall title.
        pump { home.childFragmentManager.fragments.any { it is HomeFragment2 && (it.waterfallAdapter?.itemCount ?: 0) > 0 } }
        val tabs = intArrayOf(R.id.main_tab_home_layout, R.id.main_tab_boxoffice_layout, R.id.main_tab_weather_layout, R.id.main_tab_mine_layout)
        val names = intArrayOf(R.id.main_tab_home_name, R.id.main_tab_boxoffice_name, R.id.main_tab_weather_name, R.id.main_tab_mine_name)
        println("== MainActivity")
        // Tab i is paired with the i-th BaseFragment, so the output assumes the fragment manager
        // lists the pages in tab order; tab layouts that are not visible are left out.
        val pages = main.supportFragmentManager.fragments.filterIsInstance<BaseFragment<*, *>>()
        println("tabs: " + tabs.indices.filter { main.findViewById<View>(tabs[it]).visibility == View.VISIBLE }
            .map { main.findViewById<TextView>(names[it]).text.toString() + " = " + pages[it].javaClass.simpleName })
        println("shown: " + pages.filter { !it.isHidden }.map { it.javaClass.simpleName })
        val header = home.binding!!
        println("search hint: " + header.searchContent.text)
        println("columns: " + (0 until header.tabLayout.tabCount).map { header.tabLayout.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tabTitle).text })
        // first throws if no column page has type 0 in its arguments.
        val page = home.childFragmentManager.fragments.filterIsInstance<HomeFragment2>().first { it.requireArguments().getInt("type") == 0 }
        println("banners: " + page.homeInfo!!.banners.map { it.title })
        println("sections: " + page.homeInfo!!.sections.map { "${it.name} (style ${it.style}, ${it.tv_list.size} titles)" })
        println("waterfall: ${page.waterfallAdapter!!.itemCount} titles")
        // Null unless the latest dialog is still showing.
        println("dialog on top: " + ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.javaClass?.simpleName)
    }
}
