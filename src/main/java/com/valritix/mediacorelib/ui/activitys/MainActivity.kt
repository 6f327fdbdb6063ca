/*
 * Runs the app's main screen with a bottom tab bar. initView adds four fragments to one container
 * once, and after that a tab switch only hides all four and shows one, so the fragment instances
 * are kept alive. Each tab handler also sets the tab icons and label colors and posts
 * TabSwitchEvent(1). AppConfig.appPackage decides which fragments fill the second and fourth slots
 * and whether the third tab is shown. HomeEvent messages on EventBus can force a return to the
 * home tab, and the lifecycle methods pair analytics page timing and reset shared
 * CommonInfo/AppConfig values.
 */
package com.valritix.mediacorelib.ui.activitys

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.base.base.NBaseMVPActivity
import com.valritix.mediacorelib.common.CommonInfo
import app.media.parse.AppConfig
import app.media.parse.AppFlowController
import app.binding.MainBinding
import app.dialogs.TeenagerTipDialog
import app.events.HomeEvent
import app.events.TabSwitchEvent
import app.home.BoxOfficeFragment
import app.home.DiscoverFragment
import app.home.HomeFragment
import app.home.MineFragment
import app.home.MineFragment2
import app.home.ToolFragment
import app.media.model.MediaPlayInfoCard
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import json.JsonHelper

class MainActivity : NBaseMVPActivity<MediaPlayInfoCard, Any>(){
    /**
     * Holds the time of the last back press that showed the exit toast. Starting at 0 means the
     * first press is always far more than two seconds later, so it only shows the toast.
     */
    private var lastBackPressTime = 0L
    protected lateinit var binding: MainBinding

    private var homeFragment = HomeFragment()
    /**
     * Stays null until initView assigns it in one of the package branches. Every later `!!` on
     * this field depends on that assignment having run.
     */
    private var planeFragment: Fragment? = null
    private var tourFragment = ToolFragment()
    private var myFragment: Fragment? = null
    /**
     * A fresh transaction is begun for each switch and stored here. A FragmentTransaction can only
     * be committed once, so the old value is never reused after its commit.
     */
    private lateinit var fragmentTransaction: FragmentTransaction
    /**
     * The dialog is built on first access, using this activity as its context.
     */
    private val teenagerTipDialog: TeenagerTipDialog by lazy { TeenagerTipDialog(this) }

    private fun onHomeTabClick(view: View) {
        EventBus.getDefault().post(TabSwitchEvent(1))
        binding.homeTab.setBackgroundResource(R.drawable.home_icon_actived)
        binding.boxofficeTab.setBackgroundResource(R.drawable.plane_icon)
        binding.weatherTab.setBackgroundResource(R.drawable.tour_icon)
        binding.mineTab.setBackgroundResource(R.drawable.my_icon)
        binding.homeTabName.setTextColor(Color.parseColor("#2E69FF"))
        binding.boxofficeTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.weatherTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.mineTabName.setTextColor(Color.parseColor("#BFBFBF"))

        // All four fragments are hidden, including the target, and then the target is shown.
        // Within one transaction the later show wins, so only the chosen fragment ends up visible,
        // whatever was showing before.
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(homeFragment)
        fragmentTransaction.hide(planeFragment!!)
        fragmentTransaction.hide(tourFragment)
        fragmentTransaction.hide(myFragment!!)
        fragmentTransaction.show(homeFragment)
        fragmentTransaction.commit()
    }

    private fun onPlaneTabClick(view: View) {
        EventBus.getDefault().post(TabSwitchEvent(1))
        binding.homeTab.setBackgroundResource(R.drawable.home_icon)
        binding.boxofficeTab.setBackgroundResource(R.drawable.plane_icon_actived)
        binding.weatherTab.setBackgroundResource(R.drawable.tour_icon)
        binding.mineTab.setBackgroundResource(R.drawable.my_icon)
        binding.homeTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.boxofficeTabName.setTextColor(Color.parseColor("#2E69FF"))
        binding.weatherTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.mineTabName.setTextColor(Color.parseColor("#BFBFBF"))
        // Works the same as the home handler, but leaves only planeFragment visible.
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(homeFragment)
        fragmentTransaction.hide(planeFragment!!)
        fragmentTransaction.hide(tourFragment)
        fragmentTransaction.hide(myFragment!!)
        fragmentTransaction.show(planeFragment!!)
        fragmentTransaction.commit()
    }

    private fun onTourTabClick(view: View) {
        EventBus.getDefault().post(TabSwitchEvent(1))
        binding.homeTab.setBackgroundResource(R.drawable.home_icon)
        binding.boxofficeTab.setBackgroundResource(R.drawable.plane_icon)
        binding.weatherTab.setBackgroundResource(R.drawable.tour_icon_actived)
        binding.mineTab.setBackgroundResource(R.drawable.my_icon)
        binding.homeTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.boxofficeTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.weatherTabName.setTextColor(Color.parseColor("#2E69FF"))
        binding.mineTabName.setTextColor(Color.parseColor("#BFBFBF"))


        // Works the same as the home handler, but leaves only tourFragment visible.
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(homeFragment)
        fragmentTransaction.hide(planeFragment!!)
        fragmentTransaction.hide(tourFragment)
        fragmentTransaction.hide(myFragment!!)
        fragmentTransaction.show(tourFragment)
        fragmentTransaction.commit()
    }

    private fun onMyTabClick(view: View) {
        EventBus.getDefault().post(TabSwitchEvent(1))
        binding.homeTab.setBackgroundResource(R.drawable.home_icon)
        binding.boxofficeTab.setBackgroundResource(R.drawable.plane_icon)
        binding.weatherTab.setBackgroundResource(R.drawable.tour_icon)
        binding.mineTab.setBackgroundResource(R.drawable.my_icon_actived)
        binding.homeTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.boxofficeTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.weatherTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.mineTabName.setTextColor(Color.parseColor("#2E69FF"))
        // Works the same as the home handler, but leaves only myFragment visible.
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(homeFragment)
        fragmentTransaction.hide(planeFragment!!)
        fragmentTransaction.hide(tourFragment)
        fragmentTransaction.hide(myFragment!!)
        fragmentTransaction.show(myFragment!!)
        fragmentTransaction.commit()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        // dark status bar icons on a light background
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // The status-bar spacer gets full width and a height equal to the system status bar
        // height. This keeps the content below the status bar.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        layoutParams.height = JsonHelper.getStatusBarHeight(this)
        binding.statusBar.layoutParams = layoutParams
        // These lines give the tab bar its starting state: home is marked active and the other
        // three use the inactive icon and color. This matches the fragment that stays visible
        // after the transaction below.
        binding.homeTab.setBackgroundResource(R.drawable.home_icon_actived)
        binding.boxofficeTab.setBackgroundResource(R.drawable.plane_icon)
        binding.weatherTab.setBackgroundResource(R.drawable.tour_icon)
        binding.mineTab.setBackgroundResource(R.drawable.my_icon)
        binding.homeTabName.setTextColor(Color.parseColor("#2E69FF"))
        binding.boxofficeTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.weatherTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.mineTabName.setTextColor(Color.parseColor("#BFBFBF"))

        // One package shows the third tab and uses MineFragment and BoxOfficeFragment. The other
        // two packages hide the third tab and use MineFragment2 and DiscoverFragment. tourFragment
        // is still added and hidden below, even when its tab is GONE.
        if (AppConfig.appPackage == "com.valritix.xqys") {
            binding.weatherTabLayout.visibility = View.VISIBLE
            myFragment = MineFragment()
            planeFragment = BoxOfficeFragment()
        } else if (AppConfig.appPackage == "com.valritix.llysfxtx" || AppConfig.appPackage == "com.valritix.mediacore") {
            binding.weatherTabLayout.visibility = View.GONE
            myFragment = MineFragment2()
            planeFragment = DiscoverFragment()
        }
        // The adds below need appPackage to match one of the branches above, because planeFragment
        // and myFragment are otherwise still null.
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.main_cont_container, homeFragment)
        fragmentTransaction.add(R.id.main_cont_container, planeFragment!!)
        fragmentTransaction.add(R.id.main_cont_container, tourFragment)
        fragmentTransaction.add(R.id.main_cont_container, myFragment!!)
        // homeFragment is the only one of the four left unhidden, so it is the first screen shown.
        fragmentTransaction.hide(planeFragment!!)
        fragmentTransaction.hide(tourFragment)
        fragmentTransaction.hide(myFragment!!)
        fragmentTransaction.commit()
        AppFlowController.checkStartupDialogs(this)
        // When teenager mode is on, the "start" tag and the current time are saved before
        // checkTeenagerMode runs. onDestroy later sets the tag to "stop".
        if (CommonInfo.teenagerModelOpen) {
            CommonInfo.saveTeenagerModelSetTag("start")
            CommonInfo.saveTeenagerModelStartTime(System.currentTimeMillis())
            checkTeenagerMode()
        }

        // The click listeners are attached only after both nullable fragments have been assigned
        // and added, so the handlers' `!!` find values.
        binding.homeTabLayout.setOnClickListener { onHomeTabClick(it) }
        binding.boxofficeTabLayout.setOnClickListener { onPlaneTabClick(it) }
        binding.weatherTabLayout.setOnClickListener { onTourTabClick(it) }
        binding.mineTabLayout.setOnClickListener { onMyTabClick(it) }
    }

    override fun initData() {
        setPresenter(MediaPlayInfoCard())
    }

    /**
     * Type 1 returns to the home tab. Type 2 first calls cancelTeenagerCheck and then returns
     * home. Type 0, a null type and any other value do nothing. Any exception thrown while
     * handling the event is swallowed.
     */
    @Subscribe
    fun homeEvent(homeEvent: HomeEvent) {
        try {
            if (homeEvent.type != null && homeEvent.type == 0) {
            } else if (homeEvent.type != null && homeEvent.type == 1) {
                selectHomeTab()
            } else if (homeEvent.type != null && homeEvent.type == 2) {
                cancelTeenagerCheck()
                selectHomeTab()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * This can be called from outside the class. It applies the same icon, color and fragment
     * state as the home tab click.
     */
    fun selectHomeTab() {
        binding.homeTab.postDelayed({ doNothing() }, 10)
        EventBus.getDefault().post(TabSwitchEvent(1))
        binding.homeTab.setBackgroundResource(R.drawable.home_icon_actived)
        binding.boxofficeTab.setBackgroundResource(R.drawable.plane_icon)
        binding.weatherTab.setBackgroundResource(R.drawable.tour_icon)
        binding.mineTab.setBackgroundResource(R.drawable.my_icon)

        binding.homeTabName.setTextColor(Color.parseColor("#2E69FF"))
        binding.boxofficeTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.weatherTabName.setTextColor(Color.parseColor("#BFBFBF"))
        binding.mineTabName.setTextColor(Color.parseColor("#BFBFBF"))
        fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.hide(homeFragment)
        fragmentTransaction.hide(planeFragment!!)
        fragmentTransaction.hide(tourFragment)
        fragmentTransaction.hide(myFragment!!)
        fragmentTransaction.show(homeFragment)
        // Unlike the click handlers, this commit uses commitAllowingStateLoss. The switch is still
        // applied, rather than rejected, if the event arrives after the activity's state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss()
        // homeEvent has no branch for type 3, so this post does not come back here and re-enter
        // selectHomeTab.
        EventBus.getDefault().post(HomeEvent(3))
    }

    private fun doNothing() {
    }

    override fun onDestroy() {
        // During teardown, the analytics process-kill hook is notified, the teenager-mode tag is
        // set to "stop" and cancelTeenagerCheck runs. This undoes the start state recorded in
        // initView.
        super.onDestroy()
        MobclickAgent.onKillProcess(this)
        CommonInfo.saveTeenagerModelSetTag("stop")
        cancelTeenagerCheck()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // press back twice within two seconds to exit
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            // Example: with presses at 10,000 ms and 11,500 ms, the difference is 1,500, which is
            // at most 2,000, so the process exits. If the second press comes at 12,500 ms, the
            // difference is 2,500, so the toast shows again and the window restarts from 12,500.
            return if (currentTime - lastBackPressTime <= 2000) {
                System.exit(0)
                true
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show()
                // Both branches return true, so the back key never reaches super and the activity
                // is not finished the normal way.
                lastBackPressTime = System.currentTimeMillis()
                true
            }
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // This call ends the "main" analytics page that onResume starts, so every resume/pause
        // cycle records one page visit.
        MobclickAgent.onPageEnd("main")
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen returns to the foreground, the shared media click type is reset to
        // "other" and the stored play error message is cleared.
        CommonInfo.saveMediaClickType("other")
        AppConfig.setPlayErrorMsg("")
        MobclickAgent.onPageStart("main")
    }
}
