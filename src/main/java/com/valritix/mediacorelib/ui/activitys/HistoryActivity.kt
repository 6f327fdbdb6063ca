/*
 * Shows the locally stored viewing history as a three-column grid and lets the user clear all of
 * it or delete selected entries. The history is kept as a JSON array in
 * CommonInfo.mediaMineHistory. initList, the clear handler and the delete handler each parse it on
 * their own, treat a parse failure as an empty list, and write changes back through
 * saveMediaMineHistory. The edit button switches the adapter between mode 0 and mode 1, and record
 * taps toggle each item's isSelected flag while keeping selectEditMedias in step. initList runs
 * from initView and again on every onResume, so the grid is rebuilt whenever the screen comes back
 * to the foreground.
 */
package com.valritix.mediacorelib.ui.activitys

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.HistoryBinding
import app.dialogs.ConfirmDialog
import app.dialogs.LoadingDialog
import app.home.sections.MediaRecordAdapter
import app.media.parse.AppConfig
import json.JsonHelper
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.base.base.YXBaseActivity
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.common.CommonInfo

open class HistoryActivity : YXBaseActivity() {
    private lateinit var binding: HistoryBinding
    lateinit var adapter: MediaRecordAdapter
    /**
     * Records the user has ticked, held as the same objects the adapter displays; delete matches
     * them against stored history by news_id only.
     */
    var selectEditMedias = ArrayList<MediaInfoBean>()
    /**
     * Created on first use and shared by the clear and delete prompts; each handler calls
     * setupContent again before show, which replaces the previous texts and callback.
     */
    private val confirmDialog by lazy { ConfirmDialog(this) }
    private val permissionLazy by lazy { RxPermissions(this) }
    private val loadingLazy by lazy { LoadingDialog(this) }

    override fun initView(savedInstanceState: Bundle?) {
        binding = HistoryBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        val linearLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Sets the statusBar view to the system status bar height so the page content starts below
        // it.
        linearLayoutParams.height = JsonHelper.getStatusBarHeight(this)
        binding.statusBar.layoutParams = linearLayoutParams
        val eventValue = HashMap<String, Any>()
        eventValue["page_name"] = "历史记录"
        // The !! throws if no login user is set when this page opens.
        eventValue["is_review"] = CommonInfo.loginUser!!.is_review.toString()
        MobclickAgent.onEventObject(this, "page_view", eventValue)
        binding.closeButton.setOnClickListener {
            finish()
        }

        adapter = MediaRecordAdapter(this)
        adapter.setWatchVisible(1)

        // In both directions every item is unticked and redrawn and the selection list is emptied
        // first, so entering or leaving edit mode always starts with nothing selected.
        binding.edit.setOnClickListener {
            for (item in adapter.items) {
                item.setSelected(false)
                val indexOf = adapter.items.indexOf(item)
                adapter.notifyItemChanged(indexOf)
            }
            selectEditMedias.clear()
            // The current mode is read from the button's own text. The edit label switches to the
            // cancel label, shows the action bar and puts the adapter in mode 1; any other text
            // reverses all three.
            if (binding.edit.text == "编辑") {
                binding.edit.text = "取消"
                binding.editLayout.visibility = View.VISIBLE
                adapter.setMode(1)
            } else {
                binding.editLayout.visibility = View.GONE
                binding.edit.text = "编辑"
                adapter.setMode(0)
            }
        }
        binding.clear.setOnClickListener {

            // The stored history is parsed here only to check that something exists; an unreadable
            // value counts as empty and the tap does nothing.
            val json = CommonInfo.mediaMineHistory
            val type = object : TypeToken<ArrayList<MediaInfoBean?>?>() {}.type
            var mediaBinds: ArrayList<MediaInfoBean>
            try {
                mediaBinds = JsonHelper.gsonBuilder().create().fromJson(json, type)
            } catch (e: java.lang.Exception) {
                mediaBinds = ArrayList<MediaInfoBean>()
            }

            if (mediaBinds.size <= 0) {
                return@setOnClickListener
            }

            confirmDialog.setupContent(
                this,
                "历史记录提示",
                "是否清空历史记录",
                "确认",
                "取消",
                object : ConfirmDialog.ConfirmCallback {
                    override fun onConfirm() {
                        // Stores an empty JSON array, which every parse in this class reads back
                        // as an empty list.
                        CommonInfo.saveMediaMineHistory("[]")
                        adapter.setData(ArrayList<MediaInfoBean>())

                        // Swaps the grid for the empty-state view; the edit mode and button text
                        // are left as they are.
                        binding.none.visibility = View.VISIBLE
                        binding.recyclerView.visibility = View.GONE
                    }

                    override fun onCancel() {
                    }

                })
            confirmDialog.show()

        }
        binding.delete.setOnClickListener {

            val json = CommonInfo.mediaMineHistory
            val type = object : TypeToken<ArrayList<MediaInfoBean?>?>() {}.type
            var mediaBinds: ArrayList<MediaInfoBean>
            try {
                mediaBinds = JsonHelper.gsonBuilder().create().fromJson(json, type)
            } catch (e: java.lang.Exception) {
                mediaBinds = ArrayList<MediaInfoBean>()
            }

            if (mediaBinds.size <= 0) {
                return@setOnClickListener
            }

            // When history exists but nothing is ticked, a toast asks the user to pick entries and
            // no dialog opens.
            if (selectEditMedias.size <= 0) {
                Toast.makeText(this@HistoryActivity, "请选择要删除的内容", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }

            confirmDialog.setupContent(
                this,
                "历史记录提示",
                "是否删除选中的历史记录",
                "确认",
                "取消",
                object : ConfirmDialog.ConfirmCallback {
                    override fun onConfirm() {

                        // History is read again at confirm time, so the removal works on whatever
                        // is stored when the user confirms.
                        val jsonHistory = CommonInfo.mediaMineHistory
                        val typeHistory =
                            object : TypeToken<ArrayList<MediaInfoBean?>?>() {}.type
                        var mediaH: ArrayList<MediaInfoBean>
                        try {
                            mediaH = JsonHelper.gsonBuilder().create().fromJson(jsonHistory, typeHistory)
                        } catch (e: java.lang.Exception) {
                            mediaH = ArrayList<MediaInfoBean>()
                        }

                        if (mediaH.size <= 0) {
                            // If storage is empty by now, the method returns early and the
                            // selection and edit mode stay unchanged.
                            return
                        }
                        // Each stored entry is removed when any selected entry has the same
                        // news_id; the inner break stops at the first match. For example, stored
                        // ids [1, 2, 3] with selected ids [3, 1] leave [2].
                        val iterator = mediaH.iterator()
                        while (iterator.hasNext()) {
                            val stored = iterator.next()
                            val selectedIterator = selectEditMedias.iterator()
                            while (selectedIterator.hasNext()) {
                                val selected = selectedIterator.next()
                                if (selected.news_id == stored.news_id) {
                                    iterator.remove()
                                    break
                                }
                            }
                        }

                        // Only the empty result changes visibility, because the grid was already
                        // showing before the delete.
                        if (mediaH.size <= 0) {
                            binding.none.visibility = View.VISIBLE
                            binding.recyclerView.visibility = View.GONE
                        }

                        // Clears the flag on the surviving entries so they are saved unticked.
                        for (i in mediaH) {
                            i.setSelected(false)
                            mediaH.set(mediaH.indexOf(i), i)
                        }
                        // Leaves edit mode the same way the edit button's else branch does.
                        selectEditMedias.clear()
                        binding.editLayout.visibility = View.GONE
                        binding.edit.text = "编辑"
                        adapter.setMode(0)

                        // The adapter gets the filtered list and the same list is serialized back,
                        // so the screen and storage hold the same entries.
                        adapter.setData(mediaH)
                        val jsonHi = JsonHelper.gsonBuilder().create().toJson(mediaH)
                        CommonInfo.saveMediaMineHistory(jsonHi)

                    }

                    override fun onCancel() {
                    }

                })
            confirmDialog.show()

        }

        initList()
    }

    /**
     * Rebuilds the grid from storage: parses the history (empty on failure), passes it to the
     * adapter, clears the selection and shows either the grid or the empty-state view. Because
     * onResume calls it every time, it also re-registers the click listener and assigns a fresh
     * layout manager on each call.
     */
    private fun initList() {

        val json = CommonInfo.mediaMineHistory
        val type = object : TypeToken<ArrayList<MediaInfoBean?>?>() {}.type
        var mediaBinds: ArrayList<MediaInfoBean>
        try {
            mediaBinds = JsonHelper.gsonBuilder().create().fromJson(json, type)
        } catch (e: java.lang.Exception) {
            mediaBinds = ArrayList<MediaInfoBean>()
        }

        // Three columns per row.
        val manager = GridLayoutManager(this, 3)
        adapter.setData(mediaBinds)
        selectEditMedias.clear()

        if (mediaBinds.size <= 0) {
            binding.none.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.none.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = manager
        // Each tap reported by the adapter flips that item's isSelected flag, redraws its row, and
        // adds it to or removes it from selectEditMedias.
        adapter.setOnRecordClickListener(object : MediaRecordAdapter.OnRecordClickListener {
            override fun onRecordClick(view: View, mediaInfoBean: MediaInfoBean) {
                if (mediaInfoBean.isSelected) {
                    mediaInfoBean.isSelected = false

                    val indexOf = adapter.items.indexOf(mediaInfoBean)
                    adapter.notifyItemChanged(indexOf)

                    // Removes every selection entry with this news_id rather than only this
                    // object, so entries that share an id all go.
                    val eachIterator = selectEditMedias.iterator()
                    while (eachIterator.hasNext()) {
                        val selected = eachIterator.next()
                        if (selected.news_id == mediaInfoBean.news_id) {
                            eachIterator.remove()
                        }

                    }
                } else {
                    mediaInfoBean.isSelected = true
                    val indexOf = adapter.items.indexOf(mediaInfoBean)
                    adapter.notifyItemChanged(indexOf)
                    selectEditMedias.add(mediaInfoBean)
                }
            }

        })

    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onPageStart in onResume, so the analytics timing for the history page covers
        // the time spent in the foreground.
        MobclickAgent.onPageEnd("history")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and updates the shared homePage value and the stored click type
        // before the list reloads.
        AppConfig.homePage = "观看历史"
        CommonInfo.saveMediaClickType("other")
        MobclickAgent.onPageStart("history")
        // Reloads so that history changes made elsewhere appear. On first start this follows the
        // load already done in initView.
        initList()
    }

    companion object
}
