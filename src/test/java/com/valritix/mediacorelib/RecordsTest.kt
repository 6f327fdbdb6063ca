/*
 * Seeds CommonInfo's history or favourites JSON with three media, opens the screen and drives its
 * edit mode. Taps select cards, the delete and clear buttons go through a confirm dialog, and the
 * stored JSON is read back as news ids. Pausing and resuming the screen reloads the list, which
 * the tests use to check that selections do not carry across a reload.
 */
package com.valritix.mediacorelib

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.parse.MediaApiRepository
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.bean.MediaPlayInfoBean
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.CollectActivity
import com.valritix.mediacorelib.ui.activitys.HistoryActivity
import com.valritix.mediacorelib.ui.activitys.MediaDetailActivity
import json.JsonHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The watch history and favourites screens, over lists saved as the detail screen saves them. */
class RecordsTest : BackendTest() {

    /**
     * Fetches each media's play info, marks its detail at 50.00% progress and serialises the list
     * in the order given.
     */
    private fun saved(vararg ids: Int): String = JsonHelper.toJson(ids.map { id ->
        await<MediaPlayInfoBean> { MediaApiRepository.fetchMediaPlayInfo(id, it) }.detail.apply { progress = "50.00%" }
    })

    /**
     * Parses stored JSON back into news ids, keeping their order.
     */
    private fun ids(json: String) = JsonHelper.gson.create().fromJson(json, Array<MediaInfoBean>::class.java).map { it.news_id }

    /** Taps the list's cards at [positions]. */
    private fun tap(list: RecyclerView, vararg positions: Int) = positions.forEach { list.getChildAt(it).performClick(); pump { true } }

    /**
     * Presses the button, then OK on the dialog it opened, and lets the screen settle.
     */
    private fun Activity.confirm(id: Int) {
        findViewById<View>(id).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_ok).performClick()
        pump { true }
    }

    @Before
    fun logIn() = login()

    @Test
    fun historyOpensAnEntryDeletesTheSelectedAndClearsAll() {
        CommonInfo.saveMediaMineHistory(saved(101, 201, 301))
        val screen = Robolectric.buildActivity(HistoryActivity::class.java).setup()
        val a = screen.get()
        val list = a.findViewById<RecyclerView>(R.id.history_recyclerView)
        pump { list.childCount == 3 }

        // Outside edit mode a tap opens the detail screen with the entry's JSON; the first row is
        // 101, the first one saved.
        list.getChildAt(0).performClick()
        pump { shadowOf(a).peekNextStartedActivity() != null }
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(MediaDetailActivity::class.java.name, detail.component!!.className)
        assertTrue(detail.getStringExtra("mediaPlayInfoJson")!!.contains("\"news_id\":101"))

        a.findViewById<View>(R.id.history_edit).performClick()
        tap(list, 1)
        screen.pause().resume() // left briefly: the list reloads unselected, and so does the selection
        pump { list.childCount == 3 }
        // Only rows 0 and 2 are selected now, so 101 and 301 are deleted and 201 stays.
        tap(list, 0, 2)
        a.confirm(R.id.history_delete)
        assertEquals(listOf(201), ids(CommonInfo.mediaMineHistory))
        pump { list.childCount == 1 }
        // Deleting leaves edit mode, so the button shows its edit label again.
        assertEquals("编辑", a.findViewById<TextView>(R.id.history_edit).text)

        a.confirm(R.id.history_clear)
        assertEquals("[]", CommonInfo.mediaMineHistory)
        // An empty list hides the RecyclerView and shows the empty view.
        assertTrue(a.findViewById<View>(R.id.history_none).isShown && !list.isShown)
    }

    @Test
    fun favouritesDeleteOnlyWhatIsSelectedNotACancelledSelection() {
        CommonInfo.saveMediaMineCollect(saved(101, 201, 301))
        val screen = Robolectric.buildActivity(CollectActivity::class.java).setup()
        val a = screen.get()
        val list = a.findViewById<RecyclerView>(R.id.collect_recyclerView)
        pump { list.childCount == 3 }
        val edit = a.findViewById<View>(R.id.collect_edit)

        edit.performClick()
        tap(list, 0)
        // The second press cancels the selection of row 0 and the third starts afresh, so only row
        // 2, which is 301, is deleted.
        edit.performClick()
        edit.performClick()
        tap(list, 2)
        a.confirm(R.id.collect_delete)
        assertEquals(listOf(101, 201), ids(CommonInfo.mediaMineCollect))
        pump { list.childCount == 2 }

        // selected, left briefly (the list reloads) and selected again: deleted once
        edit.performClick()
        tap(list, 0)
        screen.pause().resume()
        pump { list.childCount == 2 }
        // After the reload row 0 (101) is tapped again, and the delete removes it once, leaving
        // 201.
        tap(list, 0)
        a.confirm(R.id.collect_delete)
        assertEquals(listOf(201), ids(CommonInfo.mediaMineCollect))
    }
}
