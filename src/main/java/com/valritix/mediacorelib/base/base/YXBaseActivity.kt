/*
 * Gives every screen two kinds of delayed work on the main thread. The first is per-activity timer
 * messages, which subclasses receive by overriding onTimerTick and onTimerExpired. The second is
 * one app-wide teenager-mode check, shared through the companion. onDestroy clears the timer
 * messages. The teenager check is not tied to any activity's lifetime. It runs until
 * cancelTeenagerCheck is called, until the mode is found off, or until the rule fails, in which
 * case stopTeenagerMode is called with the activity that started it.
 */
package com.valritix.mediacorelib.base.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.FragmentActivity
import app.media.parse.AppConfig
import app.media.parse.AppFlowController
import app.util.TimeUtils
import com.valritix.mediacorelib.common.CommonInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the app's screens: onCreate builds the screen through initView then initData, and an
 * activity with @Subscribe methods is on the EventBus from onCreate to onDestroy.
 */
abstract class YXBaseActivity : FragmentActivity() {

    /** Timer messages: what 1 calls onTimerTick, what 3 calls onTimerExpired. */
    private val timerHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Any other what value reaches here and does nothing, so a message sent with 2 only
            // waits and is dropped.
            when (msg.what) {
                1 -> onTimerTick()
                3 -> onTimerExpired()
            }
        }
    }

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus refuses a subscriber class without public @Subscribe methods.
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) } && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // EventBus registration comes before initView. A sticky event is handed to its subscriber
        // during register, so it arrives before the views exist.
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Same guard as in onCreate, so an activity that never registered is skipped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Drops pending timer messages, so onTimerTick and onTimerExpired never run after destroy.
        // The teenager check is left running.
        clearMessages()
    }

    /**
     * Each call queues its own message. Two calls with the same what before the first fires give
     * two callbacks unless removeMessage clears the pending one.
     */
    fun sendDelayedMessage(what: Int, delayMs: Long) {
        timerHandler.sendEmptyMessageDelayed(what, delayMs)
    }

    fun removeMessage(what: Int) {
        timerHandler.removeMessages(what)
    }

    fun clearMessages() {
        timerHandler.removeCallbacksAndMessages(null)
    }

    open fun onTimerTick() {
    }

    open fun onTimerExpired() {
    }

    /**
     * Checks teenager mode now and then once a minute, for the whole app: the mode may go on while
     * the time lies in today's window (AppConfig.dayStartTime inclusive to dayEndTime exclusive)
     * and today's use stays under AppConfig.cacheDuration; otherwise the mode ends.
     */
    fun checkTeenagerMode() {
        // Cancelling first keeps at most one check running app-wide, even when a different
        // activity started the previous one.
        cancelTeenagerCheck()
        val handler = Handler(Looper.getMainLooper())
        teenagerCheck = handler
        // The first run is posted rather than run inline, so it happens on a later turn of the
        // main loop.
        handler.post(object : Runnable {
            override fun run() {
                // When the mode is already off, the loop ends here, and teenagerCheck still refers
                // to this handler until the next cancel.
                if (!CommonInfo.getTeenagerModelOpen()) {
                    return
                }
                if (teenagerModeAllowed(System.currentTimeMillis())) {
                    // Reschedules itself every minute for as long as the rule holds.
                    handler.postDelayed(this, TEENAGER_CHECK_INTERVAL)
                } else {
                    // Cleared before stopTeenagerMode, so the field no longer refers to a finished
                    // check.
                    teenagerCheck = null
                    AppFlowController.stopTeenagerMode(this@YXBaseActivity)
                }
            }
        })
    }

    /** Stops the checks that checkTeenagerMode started. */
    fun cancelTeenagerCheck() {
        teenagerCheck?.removeCallbacksAndMessages(null)
        teenagerCheck = null
    }

    companion object {
        /**
         * One minute in milliseconds.
         */
        private const val TEENAGER_CHECK_INTERVAL = 60_000L

        /** The handler running the app's teenager check, if one runs. */
        private var teenagerCheck: Handler? = null

        /** The rule TeenagerSetActivity.checkAndStart applies before the mode starts. */
        private fun teenagerModeAllowed(now: Long): Boolean {
            // Both bounds are rebuilt from today's date on every run, so the window moves with
            // each new day. The joined text must parse with this pattern, otherwise the null
            // result throws at the !! below.
            val startMs = TimeUtils.parseToMillis(TimeUtils.todayDate() + AppConfig.dayStartTime, "yyyy-MM-dd HH:mm:ss")
            val endMs = TimeUtils.parseToMillis(TimeUtils.todayDate() + AppConfig.dayEndTime, "yyyy-MM-dd HH:mm:ss")
            // The window includes its start and excludes its end. For example, with a window of
            // 08:00:00 to 22:00:00, 08:00:00 passes and 22:00:00 already fails.
            if (!(startMs!! <= now && now < endMs!!)) {
                return false
            }
            val startTime = CommonInfo.getTeenagerModelStartTime()
            // A startTime of 0 means no session start is recorded, so only the window counts.
            // Example: a session that began 1,200,000 ms ago, plus 1,500,000 ms used earlier
            // today, with cacheDuration at 2,400,000, gives 2,700,000 ≥ 2,400,000, so the result
            // is false.
            return !(startTime > 0 && now - startTime + CommonInfo.getTeenagerModelTodayUsedTime() >= AppConfig.cacheDuration)
        }
    }
}
