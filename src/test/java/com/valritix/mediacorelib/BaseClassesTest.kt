/*
 * Checks the base activity's shared machinery under Robolectric. A small subclass records every
 * hook it receives (timer ticks, timer expiry and home events from EventBus), so each test can
 * assert the exact calls that arrived and their order. The teenager-mode test works through the
 * settings stored in CommonInfo and the day window in AppConfig, and advances the paused main
 * looper so the activity's delayed checks run. AppConfig is global, so the window is put back
 * after every test. The remaining tests confirm that permission requests and the refresh header
 * work on the same activity.
 */
package com.valritix.mediacorelib

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import app.events.HomeEvent
import app.media.parse.AppConfig
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valritix.mediacorelib.base.base.YXBaseActivity
import com.valritix.mediacorelib.common.CommonInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A screen on the base class that records what reaches its hooks. */
class HookActivity : YXBaseActivity() {
    /**
     * Hooks are appended in arrival order, so comparing the whole list also proves that no extra
     * hook arrived.
     */
    val hooks = ArrayList<String>()

    override fun initView(savedInstanceState: Bundle?) {
        // The activity needs a content view, and an empty FrameLayout is enough because the tests
        // only look at the hooks.
        setContentView(FrameLayout(this))
    }

    override fun initData() {}

    override fun onTimerTick() {
        hooks.add("tick")
    }

    override fun onTimerExpired() {
        hooks.add("expired")
    }

    /**
     * The handler is reached only while the activity is registered on EventBus. The teenager test
     * expects that registration, because it looks for "home 2" in the list.
     */
    @Subscribe
    fun homeEvent(event: HomeEvent) {
        hooks.add("home ${event.type}")
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseClassesTest {

    /**
     * The activity is built lazily, so it is created and set up only when a test first uses it.
     * JUnit makes a new instance for each test, so every test gets a fresh activity.
     */
    private val activity by lazy { Robolectric.buildActivity(HookActivity::class.java).setup().get() }
    /**
     * The window is read when the test instance is built, before any test changes AppConfig, so
     * restoreWindow puts back the original values.
     */
    private val window = AppConfig.dayStartTime to AppConfig.dayEndTime

    @After
    fun restoreWindow() {
        AppConfig.dayStartTime = window.first
        AppConfig.dayEndTime = window.second
    }

    /**
     * idleFor(0) runs only the tasks that are already due. A longer duration moves the looper
     * clock forward and runs every delayed message that falls inside it.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Stores the mode as on, its start time as now and today's used time, then asks the activity
     * to check. Idling for zero runs whatever that check posted for immediate execution.
     */
    private fun teenagerModeOn(usedToday: Long) {
        CommonInfo.saveTeenagerModelOpen(true)
        CommonInfo.saveTeenagerModelStartTime(System.currentTimeMillis())
        CommonInfo.saveTeenagerModelTodayUsedTime(usedToday)
        activity.checkTeenagerMode()
        idleFor(0)
    }

    @Test
    fun teenagerModeGoesOnInsideTheWindowAndUnderTheLimitOnly() {
        // The window spans the whole day, so only the used-time limit can decide the outcome.
        AppConfig.dayStartTime = " 00:00:00"
        AppConfig.dayEndTime = " 23:59:59"
        // Used time starts 90_000 below AppConfig.cacheDuration, so after the first minute of
        // idling the mode is still on and no hook has fired.
        teenagerModeOn(AppConfig.cacheDuration - 90_000)
        idleFor(60)
        assertTrue(CommonInfo.getTeenagerModelOpen())
        assertEquals(listOf<String>(), activity.hooks)

        // the next check finds the daily limit reached: the mode ends and the screens hear of it
        CommonInfo.saveTeenagerModelTodayUsedTime(AppConfig.cacheDuration)
        idleFor(60)
        assertFalse(CommonInfo.getTeenagerModelOpen())
        assertEquals("stop", CommonInfo.getTeenagerModelSetTag())
        // Once the limit is reached, the stored used time stays at or above
        // AppConfig.cacheDuration.
        assertTrue(CommonInfo.getTeenagerModelTodayUsedTime() >= AppConfig.cacheDuration)
        // Exactly one home event of type 2 arrives, and no timer hook fires.
        assertEquals(listOf("home 2"), activity.hooks)

        // An end time equal to the start time leaves an empty window, so the check turns the mode
        // off even with zero usage.
        AppConfig.dayEndTime = AppConfig.dayStartTime
        teenagerModeOn(0)
        assertFalse(CommonInfo.getTeenagerModelOpen())
    }

    @Test
    fun timerMessagesReachTheirHooks() {
        // The assertions show that what 1 reaches onTimerTick and what 3 reaches onTimerExpired,
        // each delay being counted from the moment of sending: tick at 1 s, expired at 2 s.
        activity.sendDelayedMessage(1, 1000)
        activity.sendDelayedMessage(3, 2000)
        idleFor(1)
        assertEquals(listOf("tick"), activity.hooks)
        idleFor(1)
        assertEquals(listOf("tick", "expired"), activity.hooks)
        // removeMessage cancels the pending what-3 message before it is due, so two more seconds
        // bring no new hook.
        activity.sendDelayedMessage(3, 1000)
        activity.removeMessage(3)
        idleFor(2)
        assertEquals(listOf("tick", "expired"), activity.hooks)
    }

    @Test
    fun rxPermissionsReportsGrantAndDenial() {
        val results = ArrayList<Boolean>()
        // Only CAMERA is granted in the shadow application. Its request completes at once with
        // true, while RECORD_AUDIO goes out as a real request and waits for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        RxPermissions(activity).request(Manifest.permission.CAMERA).subscribe { results.add(it) }
        RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO).subscribe { results.add(it) }
        assertEquals(listOf(true), results)

        // The shadow keeps the last requestPermissions call. Feeding its request code back with
        // DENIED completes the second subscription with false.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun materialHeaderWorksInARefreshLayout() {
        // This check has no assertions: it passes if an auto refresh with a MaterialHeader, one
        // second of animation and finishRefresh all run without throwing.
        val layout = SmartRefreshLayout(activity)
        layout.setRefreshHeader(MaterialHeader(activity))
        activity.setContentView(layout)
        layout.autoRefresh()
        idleFor(1)
        layout.finishRefresh()
    }
}
