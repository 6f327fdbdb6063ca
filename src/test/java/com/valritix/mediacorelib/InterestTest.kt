/*
 * Walks the interest picker against the test backend. The select button refuses to go on with
 * nothing chosen, the count text follows each toggle, and confirming with an invite code opens
 * MainActivity, finishes the picker and sends the code to the server. Skip leads to the same
 * screen without any choice.
 */
package com.valritix.mediacorelib

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valritix.mediacorelib.ui.activitys.InteresetActivity
import com.valritix.mediacorelib.ui.activitys.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class InterestTest : BackendTest() {

    @Test
    fun interestPickerCountsTheChoicesSendsTheCodeAndSkips() {
        val a = Robolectric.buildActivity(InteresetActivity::class.java).setup().get()
        val groups = a.findViewById<RecyclerView>(R.id.interest_recyclerView)
        val select = a.findViewById<TextView>(R.id.interest_select)
        // Waits until the groups from the server have laid out more than one row.
        pump { groups.childCount > 1 }
        assertEquals(3, groups.adapter!!.itemCount)
        // Taps item item in group group's inner list; pump runs after each tap so work the tap
        // posted happens before the text is read.
        fun choose(group: Int, item: Int) {
            groups.getChildAt(group).findViewById<RecyclerView>(R.id.item_interest_recyclerView).getChildAt(item)
                .findViewById<TextView>(R.id.item_interest_name).performClick()
            pump { true }
        }
        select.performClick()
        assertEquals("请选择兴趣内容", ShadowToast.getTextOfLatestToast())
        choose(0, 1)
        choose(1, 0)
        assertEquals("选择了(2)个", select.text)
        // Tapping the same item again deselects it, so the count drops from 2 to 1.
        choose(1, 0)
        assertEquals("选择了(1)个", select.text)

        a.findViewById<EditText>(R.id.interest_invite_code).setText("INV7")
        select.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
        // The invitation reaches the server after the picker has already finished, so the backend
        // is polled for the record.
        waitUntil { backend.stored("invitation").any { it["invitation_code"] == "INV7" } }

        val b = Robolectric.buildActivity(InteresetActivity::class.java).setup().get()
        b.findViewById<TextView>(R.id.interest_skip).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(b).nextStartedActivity.component!!.className)
        assertTrue(b.isFinishing)
    }
}
