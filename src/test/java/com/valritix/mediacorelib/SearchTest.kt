/*
 * Runs one long scenario on the search screen in which each step depends on state left by the one
 * before: the saved history, the result list and the backend's request log. It covers the history
 * limit, an empty search, clearing the history, a taken suggestion, refresh and paging, a word
 * with no results and a word that leaves for home.
 */
package com.valritix.mediacorelib

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.events.HomeEvent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.SerchActivity
import json.JsonHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SearchTest : BackendTest() {

    @Test
    fun searchScreenHistoryHotWordsRecommendationsSuggestionsResultsPagingAndJumpHome() {
        login()
        CommonInfo.saveSerchContHistory(JsonHelper.toJson((1..16).map { "旧词$it" }))
        val a = Robolectric.buildActivity(SerchActivity::class.java).setup().get()
        val input = a.findViewById<EditText>(R.id.home_serch_cont)
        val flow = a.findViewById<ViewGroup>(R.id.serch_history_flowlayout)
        val results = a.findViewById<RecyclerView>(R.id.serch_associational_keywords_recyclerView)
        val none = a.findViewById<View>(R.id.serch_associational_none)
        fun count(id: Int) = a.findViewById<RecyclerView>(id).adapter!!.itemCount
        fun search(word: String) { input.setText(word); input.onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // Ten pump rounds whose condition already holds, so the check that follows comes only
        // after them.
        fun quiet() = repeat(10) { pump { true } }
        pump { count(R.id.serch_hot_recyclerView) == 6 && count(R.id.serch_recommend_recyclerView) == 6 }
        // Sixteen saved words give 15 chips, so the history row shows at most 15.
        assertEquals(15, flow.childCount)

        search("")
        quiet()
        // An empty keyword sends no search request at all.
        assertFalse(backend.requests().contains("GET /v2/tv/search"))

        a.findViewById<View>(R.id.serch_history_tag).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_ok).performClick()
        // Confirming the dialog empties both the chips and the stored history.
        assertEquals(0 to "[]", flow.childCount to CommonInfo.serchContHistory)

        // typing brings suggestions; one taken is kept in the history and searched
        input.setText("星")
        val pop = a.findViewById<RecyclerView>(R.id.serch_pop_recyclerView)
        pump { a.findViewById<View>(R.id.serch_pop_layout).isShown && pop.childCount > 0 }
        pop.getChildAt(0).findViewById<TextView>(R.id.serch_associational_cont).performClick()
        pump { results.isShown && results.adapter!!.itemCount == 1 }
        // The cleared history now holds only the taken suggestion, which is shown as the first
        // chip.
        assertEquals("[\"星河归途\"]", CommonInfo.serchContHistory)
        assertEquals("星河归途", (flow.getChildAt(0).findViewById<TextView>(R.id.serch_history_tag)).text)

        // seven titles are from 内地: a refresh shows them again, a second page adds none
        search("内地")
        pump { results.adapter!!.itemCount == 7 }
        val refresh = a.findViewById<SmartRefreshLayout>(R.id.serch_associational_keywords_fresh_layout)
        fun searches() = backend.requests().count { it == "GET /v2/tv/search" }
        val asked = searches()
        refresh.autoRefresh()
        pump { searches() > asked && refresh.state == RefreshState.None } // its finish animation over too, or load more is refused
        // Still seven after a refresh, so page one replaces the list rather than adding to it.
        assertTrue(results.isShown && results.adapter!!.itemCount == 7)
        refresh.autoLoadMore()
        // At least one more search request than the refresh made shows that the load-more call
        // went out.
        pump { searches() > asked + 1 && !refresh.isLoading }
        quiet()
        assertEquals(7, results.adapter!!.itemCount)

        search("星河归途") // a new keyword starts at its first page
        pump { results.isShown && results.adapter!!.itemCount == 1 }

        // The history is filled to sixteen again, so the next word goes into a full history.
        CommonInfo.saveSerchContHistory(JsonHelper.toJson((1..16).map { "旧词$it" }))
        search("没有这部片")
        pump { none.isShown }
        // With no titles the empty view shows and the result list is hidden.
        assertFalse(results.isShown)
        assertEquals(15 to "没有这部片", flow.childCount to flow.getChildAt(0).findViewById<TextView>(R.id.serch_history_tag).text) // a new word is shown first

        val homeEvents = ArrayList<Int?>()
        val subscriber = object { @Subscribe fun on(e: HomeEvent) { homeEvents.add(e.type) } }
        // Registered only around the last search, so only that search's events are counted; the
        // word 首页 finishes the screen and posts a single HomeEvent of type 0.
        EventBus.getDefault().register(subscriber)
        search("首页")
        pump { a.isFinishing }
        EventBus.getDefault().unregister(subscriber)
        assertEquals(listOf<Int?>(0), homeEvents)
    }
}
