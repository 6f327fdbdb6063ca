/*
 * Checks the app's small dialogs on a bare activity. Each button must dismiss its dialog and reach
 * the caller's callback. calls collects the callbacks in order, so one final assertion proves that
 * each fired exactly once and in sequence. click presses a view and then idles the main looper, so
 * anything the click posted runs before the assertions. Other tests cover the popup read from the
 * saved app info, the rules of the teenager password and the device picker for casting.
 */
package com.valritix.mediacorelib

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.ActorAdapter
import app.dialogs.ConfirmDialog
import app.dialogs.LoadingDialog
import app.dialogs.PopupDialog
import app.dialogs.ProjectionDeviceDialog
import app.dialogs.TeenagerPasswordDialog
import com.valritix.mediacorelib.bean.ProjectionScreenDeviceBean
import com.valritix.mediacorelib.common.CommonInfo
import dialogs.ChoiceDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * The activity is built lazily on first use, and each test gets its own because JUnit creates
     * a new instance per test.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * Shared by every dialog within one test; it starts empty in each test for the same
     * per-instance reason.
     */
    private val calls = ArrayList<String>()

    private fun click(dialog: android.app.Dialog, id: Int) {
        dialog.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun buttonsDismissTheirDialogAndReachTheCaller() {
        val confirm = ConfirmDialog(activity)
        confirm.setupContent(activity, "标题", "内容", "确认", "取消", object : ConfirmDialog.ConfirmCallback {
            override fun onConfirm() { calls.add("confirm") }
            override fun onCancel() { calls.add("cancel") }
        })
        assertEquals("内容", confirm.findViewById<TextView>(R.id.confirm_content).text.toString())
        // The same dialog is shown again for each button, so both confirm and cancel must dismiss
        // it and each must call its own callback.
        for (id in intArrayOf(R.id.confirm_ok, R.id.confirm_cancel)) {
            confirm.show()
            click(confirm, id)
            assertFalse(confirm.isShowing)
        }
        val actor = ActorAdapter(activity)
        // The single button calls the lambda and dismisses the dialog.
        actor.setupContent(activity, "标题", "内容", "知道了") { calls.add("actor") }
        actor.show()
        click(actor, R.id.actor_button)
        assertFalse(actor.isShowing)
        // A new LoadingDialog for each button: agree reaches onAgree, and decline reaches close.
        for (id in intArrayOf(R.id.policy_agree, R.id.policy_decline)) {
            val policy = LoadingDialog(activity)
            policy.setPolicyListener(activity, object : LoadingDialog.PolicyListener {
                override fun onAgree() { calls.add("agree") }
                override fun close() { calls.add("close") }
            })
            policy.show()
            click(policy, id)
            assertFalse(policy.isShowing)
        }
        // The list is shown as an AlertDialog. Clicking item 1 passes which = 1, and the handler
        // closes the dialog itself.
        ChoiceDialog.Builder(activity).setItems(arrayOf("轻微", "一般")).setOnItemSelected { d, which -> calls.add("choice$which"); d.close() }.build().show()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(1)
        assertEquals(listOf("confirm", "cancel", "actor", "agree", "close", "choice1"), calls)
    }

    @Test
    fun popupShowsTheInitReplyNotice() {
        // The popup takes its content from the appPopup block of the saved app info, not from
        // arguments.
        CommonInfo.saveAppInfoCont("""{"appPopup":{"status":1,"title":"公告","content":"新片上线","button_text":"好的"}}""")
        val popup = PopupDialog(activity)
        popup.showPopup()
        assertEquals("新片上线", popup.findViewById<TextView>(R.id.popup_content).text.toString())
        click(popup, R.id.popup_button)
        assertFalse(popup.isShowing)
    }

    @Test
    fun teenagerPasswordTakesFourCharactersAndMustMatchOnceTheModeIsOn() {
        // With the mode off, the dialog sets a new password.
        CommonInfo.saveTeenagerModelOpen(false)
        val dialog = TeenagerPasswordDialog(activity)
        dialog.showSetPassword { calls.add("set") }
        val input = dialog.findViewById<EditText>(R.id.teenager_pwd_set)
        // A three-character entry is refused with a toast, and the set callback does not fire.
        input.setText("123")
        click(dialog, R.id.teenager_pwd_confirm)
        assertEquals("密码不是4位数", ShadowToast.getTextOfLatestToast())
        // Four characters are saved as the password and fire the set callback.
        input.setText("1234")
        click(dialog, R.id.teenager_pwd_confirm)
        assertEquals("1234", CommonInfo.getTeenagerModelPWD())
        // Once the mode is on, the same button checks the entry against the stored password. A
        // mismatch only shows a toast, so calls still holds one "set".
        CommonInfo.saveTeenagerModelOpen(true)
        input.setText("4321")
        click(dialog, R.id.teenager_pwd_confirm)
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("set"), calls)
    }

    @Test
    fun projectionPickerListsDevicesAndReportsTheTappedOne() {
        val dialog = ProjectionDeviceDialog(activity)
        dialog.showWithListener(activity, object : ProjectionDeviceDialog.DeviceSelectListener {
            override fun onDeviceSelected(device: ProjectionScreenDeviceBean?, position: Int) { calls.add("${device?.friendlyName}@$position") }
            override fun onRestart() { calls.add("restart") }
        })
        // The list starts empty, and 50 ms of idling lets the posted update run. The restart
        // button reaches onRestart.
        dialog.setScreenDevices(ArrayList())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        click(dialog, R.id.projection_screen_device_restart)
        val tv = ProjectionScreenDeviceBean().apply { friendlyName = "客厅电视" }
        dialog.setScreenDevices(arrayListOf(ProjectionScreenDeviceBean().apply { friendlyName = "书房" }, tv))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        val list = dialog.findViewById<RecyclerView>(R.id.projection_screen_device_recyclerView)
        // The list has no child views until it is measured and laid out. Child 1 is the second
        // device, and its start button reports that device at position 1 and closes the dialog.
        list.measure(0, 0); list.layout(0, 0, 600, 400)
        list.getChildAt(1).findViewById<View>(R.id.projection_screen_device_start).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("restart", "客厅电视@1"), calls)
    }
}
