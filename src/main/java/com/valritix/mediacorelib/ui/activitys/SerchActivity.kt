/*
 * Drives a search screen: on start it shows stored history tags, hot keywords, a three-column
 * recommendation grid and, while the user types, a suggestion popup placed under the input. Every
 * way of starting a search (history tag, suggestion, hot word, keyboard search action) stores the
 * word in keyword, resets page and calls MediaApiRepository.searchByKey. That call's callback
 * either posts HomeEvent(0) and closes the screen, or swaps the default content for the result
 * list held by leftAdapter. Pull-to-refresh and load-more reuse keyword and page.
 * AppFlowController.mediaAllowed is set false only while the suggestion popup is being shown, and
 * set true wherever the popup is hidden.
 */
package com.valritix.mediacorelib.ui.activitys

import app.home.sections.HotSearchAdapter
import app.home.sections.MediaStyleAdapter
import app.home.sections.MediaStyleLeftAdapter
import app.home.sections.SearchAssociationalAdapter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.header.MaterialHeader
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.base.base.YXBaseActivity
import com.valritix.mediacorelib.bean.ColumnBean
import com.valritix.mediacorelib.common.CommonInfo
import app.media.parse.AppConfig
import app.media.parse.AppFlowController
import app.media.parse.MediaApiRepository
import app.binding.ActivitySearchBinding
import app.dialogs.ConfirmDialog
import app.dialogs.LoadingDialog
import app.events.HomeEvent
import app.events.UiActionEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import json.JsonHelper

class SerchActivity : YXBaseActivity() {
    /**
     * Inflated in initView. Every handler reads views through it, so none of them may run before
     * initView.
     */
    private lateinit var binding: ActivitySearchBinding
    /**
     * The adapters are created in setupSearch. The !! uses in the search callbacks rely on
     * setupSearch having run before any response arrives.
     */
    var mediaAdapter: MediaStyleAdapter? = null
        private set
    var leftAdapter: MediaStyleLeftAdapter? = null
        private set
    var hotAdapter: HotSearchAdapter? = null
        private set
    /**
     * Set true when a search starts from a tag, suggestion or hot word, and back to false by the
     * cancel button. While it is true, fetched suggestions are not shown.
     */
    var searchStarted = false
        private set
    /**
     * This is 1-based. A new keyword, the refresh listener and the cancel button reset it to 1.
     * The load-more listener adds one before each request.
     */
    private var page = 1
    /**
     * Holds the last searched word. Refresh and load-more send it again with the current page.
     */
    private var keyword: String = ""
    private val confirmDialog: ConfirmDialog by lazy { ConfirmDialog(this) }
    private val rxPermissions by lazy { RxPermissions(this) }
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    /**
     * Sizes the status-bar spacer to the real status bar height and logs a page_view analytics
     * event. It then wires every list and listener through setupSearch.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val linearLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        linearLayoutParams.height = JsonHelper.getStatusBarHeight(this)
        binding.statusBar.layoutParams = linearLayoutParams
        binding.closeButton.setOnClickListener { finish() }


        AppFlowController.mediaAllowed = true
        AppConfig.homePage = "搜索推荐列表"
        val map = HashMap<String, Any>()
        map["page_name"] = "搜索"
        // loginUser must already be set when this screen opens, or the !! throws. is_review is
        // sent as a string.
        map["is_review"] = CommonInfo.loginUser!!.is_review.toString()
        MobclickAgent.onEventObject(this, "page_view", map)

        setupSearch()
    }

    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // onPageEnd here pairs with onPageStart in onResume under the same name "search", as Umeng
        // page tracking expects. The flag is also reset, so leaving with the popup open does not
        // leave it false.
        MobclickAgent.onPageEnd("search")
        AppFlowController.mediaAllowed = true
    }

    override fun onResume() {
        super.onResume()
        // Records "other" as the media click type each time the screen becomes visible. The cancel
        // button records the same value.
        CommonInfo.saveMediaClickType("other")
        MobclickAgent.onPageStart("search")
    }

    /**
     * Runs for a UiActionEvent delivered through EventBus. Only type 1 is handled: it hides the
     * suggestion popup and sets the flag back to true.
     */
    @Subscribe
    fun popModeEvent(popModeEvent: UiActionEvent) {
        if (popModeEvent.type == 1) { // 关闭弹出框
            binding.popLayout.visibility = View.GONE
            AppFlowController.mediaAllowed = true
        }
    }

    /**
     * Rebuilds the history tag area from the stored JSON list, showing at most its first 15 words,
     * and gives each tag a click handler that searches that word. It runs again after each stored
     * change and after each search response. removeAllViews at the start keeps repeated calls from
     * stacking tags.
     */
    private fun loadSearchHistory(): Unit {
        val history = CommonInfo.serchContHistory
        val type = object : TypeToken<ArrayList<String>>() {}.type
        var list: ArrayList<String>
        try {
            // Any parse failure leaves an empty list, so missing or corrupt history shows no tags.
            // This includes a null result, which fails the cast and lands in the catch.
            list = JsonHelper.getGsonBuilder().create().fromJson<Any>(history, type) as ArrayList<String>
        } catch (e: Exception) {
            list = ArrayList()
        }

        binding.historyFlow.removeAllViews()

        // columnId stays "0" when the intent carries no columnBean. Otherwise it is the column_id
        // of the parsed bean.
        val columnBeanStr = intent.getStringExtra("columnBean") ?: ""
        var columnId = "0"
        if (columnBeanStr.isNotEmpty()) {
            val columnBean = try {
                JsonHelper.getGsonBuilder().create().fromJson(
                    columnBeanStr, ColumnBean::class.java,
                )
            } catch (e: Exception) {
                null
            }
            columnId = columnBean!!.column_id
        }

        // 最多显示 15 条搜索历史
        if (list.size < 15) {
            list.forEach { word ->
                val singleTag = LayoutInflater.from(this)
                    .inflate(R.layout.item_serch_history, null)
                val tagView = singleTag.findViewById<View>(R.id.serch_history_tag) as TextView
                tagView.text = word
                binding.historyFlow.addView(singleTag)

                // A tag click searches its word without touching the stored order. searchStarted
                // is set in the same click, so the suggestion lookup started by setText finds it
                // true and the popup stays closed.
                tagView.setOnClickListener {
                    binding.searchInput.setText(word)
                    searchStarted = true
                    keyword = word
                    page = 1
                    MediaApiRepository.searchByKey(
                        this,
                        keyword,
                        columnId,
                        page,
                    ) { response ->
                        binding.associationalRefresh.finishRefresh()
                        // Both finish calls run first, so the refresh header and footer stop
                        // whatever the response says.
                        binding.associationalRefresh.finishLoadMore()
                        binding.popLayout.visibility = View.GONE
                        AppFlowController.mediaAllowed = true
                        // When the response asks for it, HomeEvent(0) is posted and the
                        // screen closes without showing results.
                        if (response.is_jump_index == 1) {
                            EventBus.getDefault().post(HomeEvent(0))
                            finish()
                        } else {
                            // Tags are redrawn from storage; then the default content is hidden
                            // and the result area and cancel button are shown.
                            loadSearchHistory()
                            binding.searchContent.visibility = View.GONE
                            binding.associationalRefresh.visibility = View.VISIBLE
                            binding.searchCancel.visibility = View.VISIBLE
                            // An empty page shows associationalNone and hides the list. setData is
                            // not called, so the adapter keeps its previous items behind the
                            // hidden list.
                            if (response.data.isNotEmpty()) {
                                leftAdapter!!.setData(response.data)
                                binding.associationalNone.visibility = View.GONE
                                binding.associationalList.visibility = View.VISIBLE
                            } else {
                                binding.associationalNone.visibility = View.VISIBLE
                                binding.associationalList.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        } else {
            // Example: 20 stored words show only the first 15. With exactly 15, this branch runs
            // and subList(0, 15) shows all of them.
            list.subList(0, 15).forEach { word ->
                val singleTag = LayoutInflater.from(this)
                    .inflate(R.layout.item_serch_history, null)
                val tagView = singleTag.findViewById<View>(R.id.serch_history_tag) as TextView
                tagView.text = word
                binding.historyFlow.addView(singleTag)

                // Same search path as the branch above, applied to the capped list.
                tagView.setOnClickListener {
                    binding.searchInput.setText(word)
                    searchStarted = true
                    keyword = word
                    page = 1
                    MediaApiRepository.searchByKey(
                        this,
                        keyword,
                        columnId,
                        page,
                    ) { response ->
                        binding.associationalRefresh.finishRefresh()
                        binding.associationalRefresh.finishLoadMore()
                        binding.popLayout.visibility = View.GONE
                        AppFlowController.mediaAllowed = true
                        if (response.is_jump_index == 1) {
                            EventBus.getDefault().post(HomeEvent(0))
                            finish()
                        } else {
                            loadSearchHistory()
                            binding.searchContent.visibility = View.GONE
                            binding.associationalRefresh.visibility = View.VISIBLE
                            binding.searchCancel.visibility = View.VISIBLE
                            if (response.data.isNotEmpty()) {
                                leftAdapter!!.setData(response.data)
                                binding.associationalNone.visibility = View.GONE
                                binding.associationalList.visibility = View.VISIBLE
                            } else {
                                binding.associationalNone.visibility = View.VISIBLE
                                binding.associationalList.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the suggestion popup with words, places it just below anchor and wires three ways to
     * dismiss it: tapping the content area, tapping the recommendation area, or picking a
     * suggestion. Picking one adds it to stored history if absent, redraws the tags and runs a
     * page-1 search for it.
     */
    private fun showAssociational(words: ArrayList<String>, anchor: View): Unit {
        AppFlowController.mediaAllowed = false

        // A new adapter is built on every call, so the popup shows only the latest suggestions.
        val assAdapter = SearchAssociationalAdapter(this)
        assAdapter.setWords(words)
        // 联想词提示列表
        val layoutManager = LinearLayoutManager(this)
        binding.popList.adapter = assAdapter
        binding.popList.layoutManager = layoutManager
        // columnId is read from the intent at the moment the popup opens, and the suggestion click
        // below uses that value.
        val columnBeanStr = intent.getStringExtra("columnBean") ?: ""
        var columnId = "0"
        if (columnBeanStr.isNotEmpty()) {
            val columnBean = try {
                JsonHelper.getGsonBuilder().create().fromJson(
                    columnBeanStr, ColumnBean::class.java,
                )
            } catch (e: Exception) {
                null
            }
            columnId = columnBean!!.column_id
        }

        // Each call reassigns these two listeners, so only the latest ones are active.
        binding.searchContentsLayout.setOnClickListener {
            binding.popLayout.visibility = View.GONE
            AppFlowController.mediaAllowed = true
        }

        binding.recommendLayout.setOnClickListener {
            binding.popLayout.visibility = View.GONE
            AppFlowController.mediaAllowed = true
        }

        assAdapter.setClickListener { view, item ->
            binding.popLayout.visibility = View.GONE
            AppFlowController.mediaAllowed = true
            val history = CommonInfo.serchContHistory
            val type = object : TypeToken<ArrayList<String>>() {}.type
            var list: ArrayList<String>
            try {
                list = JsonHelper.getGsonBuilder().create().fromJson<Any>(history, type) as ArrayList<String>
            } catch (e: Exception) {
                list = ArrayList()
            }
            // A new word goes first, where searchByKey also moves a word searched again, so the
            // first 15 shown are the newest.
            if (!list.contains(item)) {
                // Example: with stored ["a","b"], picking "c" gives ["c","a","b"], while picking
                // "b" leaves the list unchanged.
                list.add(0, item)
            }
            // The list is written back before loadSearchHistory reads storage again, so the new
            // tag appears at once.
            val json = JsonHelper.getGsonBuilder().create().toJson(list)
            CommonInfo.saveSerchContHistory(json)
            loadSearchHistory()
            // searchStarted is set before setText, so the suggestion lookup that setText starts
            // will not reopen the popup.
            searchStarted = true
            binding.searchInput.setText(item)
            keyword = item
            page = 1
            MediaApiRepository.searchByKey(
                this,
                keyword,
                columnId,
                page,
            ) { response ->
                binding.associationalRefresh.finishRefresh()
                binding.associationalRefresh.finishLoadMore()
                binding.popLayout.visibility = View.GONE
                AppFlowController.mediaAllowed = true
                if (response.is_jump_index == 1) {
                    EventBus.getDefault().post(HomeEvent(0))
                    finish()
                } else {
                    loadSearchHistory()
                    binding.searchContent.visibility = View.GONE
                    binding.associationalRefresh.visibility = View.VISIBLE
                    binding.searchCancel.visibility = View.VISIBLE
                    if (response.data.isNotEmpty()) {
                        leftAdapter!!.setData(response.data)
                        binding.associationalNone.visibility = View.GONE
                        binding.associationalList.visibility = View.VISIBLE
                    } else {
                        binding.associationalNone.visibility = View.VISIBLE
                        binding.associationalList.visibility = View.GONE
                    }
                }
            }
        }

        // Example: an anchor whose top is at y = 200 on screen with a height of 120 gives a top
        // margin of 320, so the popup starts at the anchor's bottom edge.
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val height = location[1] + anchor.height

        // 弹出框显示在搜索框的下方
        binding.searchInput.postDelayed({
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
            )
            // The new params carry no RelativeLayout rules, so the popup is placed only by this
            // top margin from the parent's top.
            layoutParams.topMargin = height
            binding.popLayout.layoutParams = layoutParams
            binding.popLayout.visibility = View.VISIBLE
        }, 20)
    }

    /**
     * Wires the refresh layout, the three lists, the history, hot-word and cancel controls, the
     * keyboard search action and the typing listener. It then starts loading history, hot words
     * and the recommendation grid. The keyboard action and the recommendation request use the
     * columnId computed once further down; the other handlers parse columnBean again each time
     * they run.
     */
    private fun setupSearch(): Unit {
        page = 1
        binding.associationalRefresh.setEnableLoadMore(true)
        binding.associationalRefresh.setEnableRefresh(true)
        // Pull-to-refresh repeats the current keyword from page 1. Unlike the click paths, its
        // callback leaves the popup and the flag as they are.
        binding.associationalRefresh.setOnRefreshListener { refreshLayout ->
            page = 1
            val columnBeanStr = intent.getStringExtra("columnBean") ?: ""
            var columnId = "0"
            if (columnBeanStr.isNotEmpty()) {
                val columnBean = try {
                    JsonHelper.getGsonBuilder().create().fromJson(
                        columnBeanStr, ColumnBean::class.java,
                    )
                } catch (e: Exception) {
                    null
                }
                columnId = columnBean!!.column_id
            }
            MediaApiRepository.searchByKey(this, keyword, columnId, page) { response ->
                binding.associationalRefresh.finishRefresh()
                binding.associationalRefresh.finishLoadMore()
                if (response.is_jump_index == 1) {
                    EventBus.getDefault().post(HomeEvent(0))
                    finish()
                } else {
                    loadSearchHistory()
                    binding.searchContent.visibility = View.GONE
                    binding.associationalRefresh.visibility = View.VISIBLE
                    binding.searchCancel.visibility = View.VISIBLE
                    if (response.data.isNotEmpty()) {
                        leftAdapter!!.setData(response.data)
                        binding.associationalNone.visibility = View.GONE
                        binding.associationalList.visibility = View.VISIBLE
                    } else {
                        binding.associationalNone.visibility = View.VISIBLE
                        binding.associationalList.visibility = View.GONE
                    }
                }
            }
        }
        // Load-more moves to the next page before the request, so after page 1 a pull-up asks for
        // page 2 and appends through addItems. An empty response appends nothing, and page keeps
        // its new value.
        binding.associationalRefresh.setOnLoadMoreListener { refreshLayout ->
            page += 1
            val columnBeanStr = intent.getStringExtra("columnBean") ?: ""
            var columnId = "0"
            if (columnBeanStr.isNotEmpty()) {
                val columnBean = try {
                    JsonHelper.getGsonBuilder().create().fromJson(
                        columnBeanStr, ColumnBean::class.java,
                    )
                } catch (e: Exception) {
                    null
                }
                columnId = columnBean!!.column_id
            }
            MediaApiRepository.searchByKey(this, keyword, columnId, page) { response ->
                binding.associationalRefresh.finishRefresh()
                binding.associationalRefresh.finishLoadMore()
                if (response.is_jump_index == 1) {
                    EventBus.getDefault().post(HomeEvent(0))
                    finish()
                } else {
                    loadSearchHistory()
                    binding.searchContent.visibility = View.GONE
                    binding.associationalRefresh.visibility = View.VISIBLE
                    binding.searchCancel.visibility = View.VISIBLE
                    leftAdapter!!.addItems(response.data)
                }
            }
        }
        binding.associationalRefresh.setRefreshHeader(MaterialHeader(this))
        // Load-more runs only on an explicit pull-up, not automatically when the list end is
        // reached.
        binding.associationalRefresh.setEnableAutoLoadMore(false)
        binding.associationalRefresh.setEnableOverScrollDrag(false)

        mediaAdapter = MediaStyleAdapter(this)
        // Recommendations are laid out in three columns.
        val layoutManager = GridLayoutManager(this, 3)
        binding.recommendList.adapter = mediaAdapter
        binding.recommendList.layoutManager = layoutManager

        //// leftAdapter
        leftAdapter = MediaStyleLeftAdapter(this)
        val leftLayoutManager = LinearLayoutManager(this)
        binding.associationalList.adapter = leftAdapter
        binding.associationalList.layoutManager = leftLayoutManager

        // 热词搜索列表
        hotAdapter = HotSearchAdapter(this)
        // Hot words are laid out in two columns.
        val hotLayoutManager = GridLayoutManager(this, 2)
        binding.hotList.adapter = hotAdapter
        binding.hotList.layoutManager = hotLayoutManager
        hotAdapter!!.setClickListener { view, item ->
            if (binding.popLayout.visibility == View.VISIBLE) {
                binding.popLayout.visibility = View.GONE
                AppFlowController.mediaAllowed = true
                return@setClickListener
            }
            val columnBeanStr = intent.getStringExtra("columnBean") ?: ""
            var columnId = "0"
            if (columnBeanStr.isNotEmpty()) {
                val columnBean = try {
                    JsonHelper.getGsonBuilder().create().fromJson(
                        columnBeanStr, ColumnBean::class.java,
                    )
                } catch (e: Exception) {
                    null
                }
                columnId = columnBean!!.column_id
            }
            binding.searchInput.setText(item)
            searchStarted = true
            keyword = item
            page = 1
            // The hot word is searched directly and is not saved to history.
            MediaApiRepository.searchByKey(this, item, columnId, page) { response ->
                binding.associationalRefresh.finishRefresh()
                binding.associationalRefresh.finishLoadMore()
                if (response.is_jump_index == 1) {
                    EventBus.getDefault().post(HomeEvent(0))
                    finish()
                } else {
                    loadSearchHistory()
                    binding.searchContent.visibility = View.GONE
                    binding.associationalRefresh.visibility = View.VISIBLE
                    binding.searchCancel.visibility = View.VISIBLE
                    if (response.data.isNotEmpty()) {
                        leftAdapter!!.setData(response.data)
                        binding.associationalNone.visibility = View.GONE
                        binding.associationalList.visibility = View.VISIBLE
                    } else {
                        binding.associationalNone.visibility = View.VISIBLE
                        binding.associationalList.visibility = View.GONE
                    }
                }
            }
        }

        loadSearchHistory()
        MediaApiRepository.fetchHotKeywords(6) { hotList ->
            hotAdapter!!.setWords(hotList)
            // The hot section is shown only when the returned list has at least one entry.
            if (hotList!!.size > 0) {
                binding.hotLayout.visibility = View.VISIBLE
            } else {
                binding.hotLayout.visibility = View.GONE
            }
        }

        // Tapping the history header asks for confirmation. On confirm, stored history becomes an
        // empty JSON array and the redraw clears all tags.
        binding.historyTag.setOnClickListener {
            confirmDialog.setupContent(
                this,
                "搜索提示",
                "是否清空搜索历史?",
                "确认",
                "取消",
                object : ConfirmDialog.ConfirmCallback {
                    override fun onConfirm() {
                        CommonInfo.saveSerchContHistory("[]")
                        loadSearchHistory()
                    }

                    override fun onCancel() {
                    }
                },
            )
            confirmDialog.show()
        }

        // Returns to the default content: it resets page and searchStarted, hides the results, the
        // popup and this button, and clears the input. Clearing the text also starts a suggestion
        // lookup for the empty string, which may show the popup again if suggestions come back.
        binding.searchCancel.setOnClickListener {
            page = 1
            CommonInfo.saveMediaClickType("other")
            AppConfig.homePage = "搜索推荐列表"
            searchStarted = false
            binding.searchCancel.visibility = View.GONE
            binding.popLayout.visibility = View.GONE
            AppFlowController.mediaAllowed = true
            binding.searchInput.setText("")
            binding.searchContent.visibility = View.VISIBLE
            binding.associationalRefresh.visibility = View.GONE
        }

        // Fetches hot keywords again with the same visibility rule as at start.
        binding.refreshTag.setOnClickListener {
            MediaApiRepository.fetchHotKeywords(6) { hotList ->
                hotAdapter!!.setWords(hotList)
                if (hotList!!.size > 0) {
                    binding.hotLayout.visibility = View.VISIBLE
                } else {
                    binding.hotLayout.visibility = View.GONE
                }
            }
        }

        // Computed once here. Later changes to the intent are not seen by the keyboard action or
        // the recommendation request.
        val columnBeanStr = intent.getStringExtra("columnBean") ?: ""
        var columnId = "0"
        if (columnBeanStr.isNotEmpty()) {
            val columnBean = try {
                JsonHelper.getGsonBuilder().create().fromJson(
                    columnBeanStr, ColumnBean::class.java,
                )
            } catch (e: Exception) {
                null
            }
            columnId = columnBean!!.column_id
        }

        // Handles only the keyboard's search action. A non-empty input is saved to history, the
        // tags are redrawn and the word is searched from page 1. An empty input is still consumed
        // by returning true, but no search runs; any other action returns false and gets default
        // handling.
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val words = binding.searchInput.text.toString()
                if (words.isNotEmpty()) {
                    val history = CommonInfo.serchContHistory
                    val type = object : TypeToken<ArrayList<String>>() {}.type
                    var list: ArrayList<String>
                    try {
                        list = JsonHelper.getGsonBuilder().create().fromJson<Any>(
                            history,
                            type,
                        ) as ArrayList<String>
                    } catch (e: Exception) {
                        list = ArrayList()
                    }
                    // The same de-duplication as for suggestions applies, and the search starts
                    // again at page 1.
                    if (!list.contains(words)) {
                        list.add(0, words)
                    }
                    val json = JsonHelper.getGsonBuilder().create().toJson(list)
                    CommonInfo.saveSerchContHistory(json)
                    loadSearchHistory()
                    keyword = words
                    page = 1
                    MediaApiRepository.searchByKey(
                        this,
                        words,
                        columnId,
                        page,
                    ) { response ->
                        binding.associationalRefresh.finishRefresh()
                        binding.associationalRefresh.finishLoadMore()
                        binding.popLayout.visibility = View.GONE
                        AppFlowController.mediaAllowed = true
                        if (response.is_jump_index == 1) {
                            EventBus.getDefault().post(HomeEvent(0))
                            finish()
                        } else {
                            loadSearchHistory()
                            binding.searchCancel.visibility = View.VISIBLE
                            binding.searchContent.visibility = View.GONE
                            binding.associationalRefresh.visibility = View.VISIBLE
                            if (response.data.isNotEmpty()) {
                                leftAdapter!!.setData(response.data)
                                binding.associationalNone.visibility = View.GONE
                                binding.associationalList.visibility = View.VISIBLE
                            } else {
                                binding.associationalNone.visibility = View.VISIBLE
                                binding.associationalList.visibility = View.GONE
                            }
                        }
                    }
                }
                true
            } else {
                false
            }
        }

        // Fills the recommendation grid once at start, using the same columnId as the keyboard
        // search.
        MediaApiRepository.fetchWaterfallHome(
            columnId,
            1,
            6,
        ) { serviceResult ->
            mediaAdapter!!.setData(serviceResult!!.data)
        }

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            // Each text change posts its own lookup 300 ms later, and earlier posts are not
            // removed. Three quick keystrokes therefore send three requests, each with the text as
            // it stands when that lookup runs.
            override  fun afterTextChanged(p0: Editable?) {
                // 输入后延迟 300ms 请求联想词
                binding.searchInput.postDelayed({
                    val words = binding.searchInput.text.toString()
                    MediaApiRepository.fetchAssociationalSuggests(6, words) { serviceResult ->
                        if (serviceResult!!.size > 0 && searchStarted == false) {
                            showAssociational(serviceResult, binding.searchInputLayout)
                        }
                    }
                }, 300)
            }
        })
    }

    companion object
}
