/*
 * Drives teenager mode through its settings screen and password dialog, then the startup tip and
 * the self-update download, against the local backend. The test class subscribes to HomeEvent
 * itself and collects event types in homeEvents, but only in tests that register it. AppConfig's
 * day window and the backend's version code and chunked mode are global, so restore() puts them
 * back after every test. toggle and confirm act on the latest dialog, so each must follow the
 * click that opened it.
 */
package com.valritix.mediacorelib

import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.dialogs.TeenagerTipDialog
import app.events.HomeEvent
import app.media.parse.AppConfig
import app.media.parse.AppFlowController
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.service.TeenagerModelTimeService
import com.valritix.mediacorelib.ui.activitys.TeenagerSetActivity
import json.JsonHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile

/** Teenager mode behind its password, window and daily limit; the startup tip; self-update. */
class TeenagerAndUpdateTest : BackendTest() {

    private val homeEvents = ArrayList<Int>()

    @Subscribe
    fun onHome(event: HomeEvent) {
        // type!! throws if an event arrives without a type.
        homeEvents.add(event.type!!)
    }

    @After
    fun restore() {
        AppConfig.dayStartTime = " 06:00:00"
        AppConfig.dayEndTime = " 22:00:00"
        backend.setVersionCode(1)
        backend.setChunked(false)
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Advances the main looper by ms of clock time, running whatever falls due.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the settings, taps the switch and confirms [password] in the password dialog. */
    private fun toggle(password: String): TeenagerSetActivity {
        val settings = Robolectric.buildActivity(TeenagerSetActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.teenager_model_set).performClick()
        confirm(password)
        return settings
    }

    private fun confirm(password: String) {
        // Takes the latest dialog, so this acts on whichever password dialog the last click
        // opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.teenager_pwd_set).setText(password)
        dialog.findViewById<View>(R.id.teenager_pwd_confirm).performClick()
        idle(50)
    }

    /**
     * A window spanning the whole day lets the time check pass whenever the test runs.
     */
    private fun wholeDay() {
        AppConfig.dayStartTime = " 00:00:00"
        AppConfig.dayEndTime = " 23:59:59"
    }

    @Test
    fun aPasswordTurnsTheModeOnAndOnlyThatPasswordTurnsItOff() {
        EventBus.getDefault().register(this)
        wholeDay()
        // The settings screen closes as soon as the mode is on.
        assertTrue(toggle("1234").isFinishing)
        assertTrue(CommonInfo.getTeenagerModelOpen())
        assertEquals(TeenagerModelTimeService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        val settings = toggle("0000")
        // A wrong password is refused with a toast and the mode stays on; the latest dialog then
        // accepts the right one below.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(CommonInfo.getTeenagerModelOpen())
        confirm("1234")
        assertFalse(CommonInfo.getTeenagerModelOpen())
        assertTrue(settings.isFinishing)
        assertEquals(TeenagerModelTimeService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        // One event of type 1 on turning on and one of type 2 on turning off, in that order.
        assertEquals(listOf(1, 2), homeEvents)
    }

    @Test
    fun theModeIsRefusedOutsideTheWindowAndOverTheDailyLimit() {
        // A start and an end at the same moment leave no allowed time, so the mode is refused.
        AppConfig.dayStartTime = " 00:00:00"
        AppConfig.dayEndTime = " 00:00:00"
        toggle("1234")
        assertEquals("当前时间不在允许使用范围内", ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(R.id.actor_content).text.toString())

        wholeDay()
        // A start two hours back, 2 × 3,600,000 ms, puts today's use over the daily limit.
        CommonInfo.saveTeenagerModelStartTime(System.currentTimeMillis() - 2 * 3_600_000L)
        val settings = toggle("1234")
        val refusal = ShadowDialog.getLatestDialog()
        assertEquals("今日使用时长已达上限", refusal.findViewById<android.widget.TextView>(R.id.actor_content).text.toString())
        // Dismissing the refusal leaves the mode off and closes the settings screen.
        refusal.findViewById<View>(R.id.actor_button).performClick()
        assertFalse(CommonInfo.getTeenagerModelOpen())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun theRunningCheckEndsTheModeWhenTheWindowCloses() {
        EventBus.getDefault().register(this)
        wholeDay()
        toggle("1234")
        // Takes the start record off the queue; only the stop record is checked later.
        shadowOf(app).nextStartedService
        AppConfig.dayEndTime = " 00:00:00"
        // 61 s of looper time is enough for the running check to see the closed window, turn the
        // mode off and stop the service.
        idle(61_000)
        assertFalse(CommonInfo.getTeenagerModelOpen())
        assertEquals(listOf(1, 2), homeEvents)
        assertEquals(TeenagerModelTimeService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun theStartupTipLeadsToTheSettingsAndCanBeSkippedForToday() {
        // The init reply is saved first, so the startup check has app info to work from.
        CommonInfo.saveAppInfoCont(JsonHelper.toJson(await { AppConfig.initApp(Robolectric.buildActivity(FragmentActivity::class.java).get(), it) }))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppFlowController.checkStartupDialogs(host)
        var tip = ShadowDialog.getLatestDialog() as TeenagerTipDialog
        tip.findViewById<View>(R.id.teenager_tip_set).performClick()
        assertEquals(TeenagerSetActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        AppFlowController.checkStartupDialogs(host)
        tip = ShadowDialog.getLatestDialog() as TeenagerTipDialog
        tip.findViewById<View>(R.id.teenager_tip_skip_today).performClick()
        AppFlowController.checkStartupDialogs(host)
        // After skipping for today, a third check shows no new dialog: the latest is still the
        // closed tip.
        assertTrue(ShadowDialog.getLatestDialog() === tip && !tip.isShowing)
    }

    @Test
    fun aNewerVersionDownloadsWithProgressToTheInstallerAndAFailedDownloadCanBeRetried() {
        // Init runs while version 2 is served, so the saved app info names version 2, newer than
        // the 1 that restore sets.
        backend.setVersionCode(2)
        CommonInfo.saveAppInfoCont(JsonHelper.toJson(await { AppConfig.initApp(Robolectric.buildActivity(FragmentActivity::class.java).get(), it) }))
        // The teenager tip is turned off for good, so the update dialog is the one on top.
        CommonInfo.saveTeenagerModelPopSkipForever(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        backend.setVersionCode(3) // the package the init named is gone
        AppFlowController.checkStartupDialogs(host)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_ok).performClick()
        pump { ShadowToast.getTextOfLatestToast() == "下载更新失败了" }

        backend.setVersionCode(2)
        val apkDir = File(host.getExternalFilesDir(""), "apk").apply { writeText("") } // a file where its folder goes: nothing can be saved
        val toasts = ShadowToast.shownToastCount()
        AppFlowController.checkVersionUpdate(true, host)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_ok).performClick()
        val unsaved = ShadowDialog.getLatestDialog() as ProgressDialog
        pump { !unsaved.isShowing }
        assertEquals(toasts + 1 to "下载更新失败了", ShadowToast.shownToastCount() to ShadowToast.getTextOfLatestToast())

        apkDir.delete()
        AppFlowController.checkVersionUpdate(true, host)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_ok).performClick()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(progress.isShowing)
        // Waits for the installer to be started; the progress dialog must be closed by then.
        pump { shadowOf(host).peekNextStartedActivity() != null }
        assertFalse(progress.isShowing)
        val install = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        val apk = File(host.getExternalFilesDir(""), install.data!!.path!!)
        // The second line of version.txt inside the saved package shows that it is the version 2
        // build.
        assertEquals("versionCode=2", ZipFile(apk).use { zip -> zip.getInputStream(zip.getEntry("version.txt")).reader().readLines()[1] })
    }

    @Test
    fun aPackageSentWithoutALengthReportsNoProgressOutsideZeroToHundred() {
        // Chunked replies carry no length, so progress cannot be a share of a known size.
        backend.setChunked(true)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val progress = ArrayList<Int>()
        val saved = await<String> { AppFlowController.downloadApk(host, backend.baseUrl() + "/download/app-1.apk", { p -> progress.add(p) }, it, {}) }
        // progress is printed as the failure message; every value must fall in 0 to 100, and the
        // file must not be empty.
        assertTrue(progress.toString(), File(saved).length() > 0 && progress.all { it in 0..100 })
    }
}
