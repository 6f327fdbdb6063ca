/*
 * Lets the user switch a time-limited teenager mode on or off behind a password dialog.
 * refreshSwitchState sets the button label and click handler. A click prepares the service intent
 * and shows the set-password dialog; when that completes, toggleTeenagerMode posts turnModeOn or
 * turnModeOff 20 ms later. Turning on goes through checkAndStart, which refuses outside today's
 * allowed window or once today's usage limit is reached. Otherwise it records the start, starts
 * the service and posts HomeEvent(1). All state lives in CommonInfo, so the stored open flag
 * decides the direction of the next toggle.
 */
package com.valritix.mediacorelib.ui.activitys

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.ActivityTeenagerBinding
import app.dialogs.ActorAdapter
import app.dialogs.TeenagerPasswordDialog
import app.events.HomeEvent
import app.media.parse.AppConfig
import app.media.parse.AppFlowController
import json.JsonHelper
import app.util.TimeUtils
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.base.base.YXBaseActivity
import com.valritix.mediacorelib.common.CommonInfo

open class TeenagerSetActivity : YXBaseActivity(){

    private lateinit var binding: ActivityTeenagerBinding
    /**
     * Reused for both refusal messages in checkAndStart; each confirm stops teenager mode and
     * closes the screen.
     */
    private val reminderDialog by lazy { ActorAdapter(this) }
    private val passwordDialog by lazy { TeenagerPasswordDialog(this) }


    companion object {
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        binding = ActivityTeenagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val params =  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The spacer view is sized to the status bar height so the content sits below it.
        params.height = JsonHelper.getStatusBarHeight(this);
        binding.statusBar.layoutParams = params
        binding.closeButton.setOnClickListener { onBackClick(this, it) }
        refreshSwitchState()
    }

    fun refreshSwitchState() {
        // The label follows the stored flag: when the mode is on, the button offers to turn it
        // off, and vice versa.
        if (CommonInfo.getTeenagerModelOpen()) {
            binding.teenagerModeSet.setText("关闭青少年模式")
        } else {
            binding.teenagerModeSet.setText("开启青少年模式")
        }
        binding.teenagerModeSet.setOnClickListener {  onSwitchClick(this, it) }
    }

    fun checkAndStart(context: Context) {
        // Today's date is joined with the configured time and must parse with the pattern below.
        // The results are unwrapped with !!, so a null result throws.
        val startTime = TimeUtils.todayDate() + AppConfig.dayStartTime
        val endTime = TimeUtils.todayDate() + AppConfig.dayEndTime
        val startMs1 = TimeUtils.parseToMillis(startTime, "yyyy-MM-dd HH:mm:ss")
        val endMs1 = TimeUtils.parseToMillis(endTime, "yyyy-MM-dd HH:mm:ss")
        val now = System.currentTimeMillis()
        // The window is half-open: the start moment is allowed, the end moment is not.
        if (!(startMs1!! <= now && now < endMs1!!)) {
            reminderDialog.setupContent(this, "青少年模式提醒", "当前时间不在允许使用范围内", "知道了", object : ActorAdapter.ConfirmDialogListener {
                override fun onConfirm() {
                    AppFlowController.stopTeenagerMode(this@TeenagerSetActivity);
                    finish();
                }
            }
            )
            reminderDialog.show()
        } else {
            // The limit is checked only when a start time is stored. For example, a start 10 min
            // ago, 50 min already used today and a 60 min cacheDuration give 60 ≥ 60, so the limit
            // message shows.
            if (CommonInfo.getTeenagerModelStartTime() > 0 && System.currentTimeMillis() - CommonInfo.getTeenagerModelStartTime() + CommonInfo.getTeenagerModelTodayUsedTime() >= AppConfig.cacheDuration) {
                reminderDialog.setupContent(this, "青少年模式提醒", "今日使用时长已达上限", "知道了", object : ActorAdapter.ConfirmDialogListener {
                    override fun onConfirm() {
                        AppFlowController.stopTeenagerMode(this@TeenagerSetActivity);
                        finish();
                    }
                })
                reminderDialog.show()
            } else {
                // All CommonInfo values are written before the service starts and HomeEvent(1) is
                // posted.
                CommonInfo.saveTeenagerModelStartTime(System.currentTimeMillis())
                CommonInfo.saveTeenagerModelUsedTime(System.currentTimeMillis())
                CommonInfo.saveTeenagerModelSetTag("start")
                CommonInfo.saveTeenagerModelOpen(true)
                AppFlowController.prepareServiceIntent(this);
                AppFlowController.startTeenagerService(this);
                checkTeenagerMode()
                org.greenrobot.eventbus.EventBus.getDefault().post(HomeEvent(1));
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun onBackClick(activity: TeenagerSetActivity, view: View) {
        activity.finish();
    }

    private fun onSwitchClick(activity: TeenagerSetActivity, view: View) {
        AppFlowController.prepareServiceIntent(activity);
        passwordDialog.showSetPassword{
            toggleTeenagerMode(activity);
        };
    }

    private fun toggleTeenagerMode(activity: TeenagerSetActivity) {
        // The stored flag, not the button label, decides the direction.
        val isOn = CommonInfo.getTeenagerModelOpen()
        if (!isOn) {
            activity.binding.teenagerModeSet.postDelayed({ turnModeOn(activity) }, 20)
        } else {
            // The check is cancelled at once, while the switch-off itself waits 20 ms.
            activity.cancelTeenagerCheck()
            activity.binding.teenagerModeSet.postDelayed({ turnModeOff(activity) }, 20)
        }
    }

    private fun turnModeOn(activity: TeenagerSetActivity) {
        activity.binding.teenagerModeSet.setText("关闭青少年模式")
        // The label changes before checkAndStart, which may still refuse; in that case the
        // activity finishes once the dialog is confirmed.
        activity.checkAndStart(activity)
        activity.passwordDialog.dismiss()

    }


    private fun turnModeOff(activity: TeenagerSetActivity) {
        activity.binding.teenagerModeSet.setText("开启青少年模式")
        AppFlowController.stopTeenagerMode(activity)
        // Zeroing the start time disables the elapsed-time part of checkAndStart's limit test,
        // which requires a start time above 0.
        CommonInfo.saveTeenagerModelStartTime(0L)
        activity.passwordDialog.dismiss()
        activity.finish()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onPageStart in onResume for analytics page timing.
        MobclickAgent.onPageEnd("teenager")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("teenager")
    }
}
