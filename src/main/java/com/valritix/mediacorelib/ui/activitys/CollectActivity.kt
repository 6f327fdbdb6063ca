/*
 * Shows the user's saved collection, parsed from a JSON list kept by CommonInfo, in a three-column
 * grid, and lets the user switch into an edit mode to pick items, delete the picked ones or clear
 * them all. Every resume rebuilds the grid from storage. Deletes re-read storage, drop entries by
 * news_id, then update both the adapter and storage. selectedMedias is the selection shared by
 * item taps and delete; editing, reloading and clearing all empty it.
 */
package com.valritix.mediacorelib.ui.activitys

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import binding.ActivityCollectBinding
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
import com.valritix.mediacorelib.bean.UserBean
import com.valritix.mediacorelib.common.CommonInfo

class CollectActivity: YXBaseActivity() {
    private lateinit var binding: ActivityCollectBinding
    /**
     * Created in initView; other methods dereference it with !!, so they rely on initView having
     * run first.
     */
    var adapter: MediaRecordAdapter? = null
        private set

    /**
     * Beans picked in edit mode; delete matches them against storage by news_id, not by object
     * identity.
     */
    var selectedMedias = ArrayList<MediaInfoBean>()
        private set

    override fun initView(savedInstanceState: Bundle?) {
        binding = ActivityCollectBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.height = JsonHelper.getStatusBarHeight(this)
        binding.titleBar.layoutParams = params

        //友盟埋点
        val pv_data: HashMap<String, Any> = HashMap<String, Any>()
        pv_data["page_name"] = "收藏"
        // The !! means a logged-in user is required here; with none it throws
        // NullPointerException.
        pv_data["is_review"] = CommonInfo.getLoginUser()!!.is_review.toString() // 是否审核环境
        MobclickAgent.onEventObject(this, "page_view", pv_data)


        binding.btnBack.setOnClickListener { onBackClick(it) }
        // Built here, but attached to the RecyclerView only in initList, which runs from onResume.
        adapter = MediaRecordAdapter(this)
        binding.tvEdit.setOnClickListener { onEditClick(it) }
        binding.btnClear.setOnClickListener { onClearClick(it) }
        binding.btnDelete.setOnClickListener { onDeleteClick(it) }
    }

    override fun initData() {

    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onEditClick(v: View) {
        // Entering and leaving edit mode both start with every item unselected and an empty
        // selection, so a cancelled selection is never deleted later.
        val medias = adapter!!.items
        medias.forEach {
            it.isSelected = false
            val index = medias.indexOf(it)
            adapter!!.notifyItemChanged(index)
        }
        selectedMedias.clear()

        // The button label itself records the mode: 编辑 means not editing, so this branch enters
        // edit mode (adapter mode 1) and the other leaves it (mode 0).
        if (binding.tvEdit.text == "编辑") {
            binding.tvEdit.text = "取消"
            binding.layoutBottom.visibility = View.VISIBLE
            adapter!!.setMode(1)
        } else {
            binding.layoutBottom.visibility = View.GONE
            binding.tvEdit.text = "编辑"
            adapter!!.setMode(0)
        }
    }

    private fun onClearClick(v: View) {
        var medias: ArrayList<MediaInfoBean>
        // Storage is read only to skip the dialog when nothing is saved; JSON that fails to parse
        // counts as empty.
        val json = CommonInfo.getMediaMineCollect()
        val type = object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
        medias = try {
            JsonHelper.gsonBuilder().create().fromJson<Any>(json, type) as ArrayList<MediaInfoBean>
        } catch (e: Exception) {
            ArrayList<MediaInfoBean>()
        }

        if (medias.size <= 0) {
            return
        }
        confirmDialog.setupContent(this, "收藏提示", "是否清空收藏内容", "确认", "取消", object : ConfirmDialog.ConfirmCallback {
            override fun onConfirm() {
                // Stores an empty JSON array, which later reads parse to an empty list, then
                // resets the screen to the empty, non-editing state.
                CommonInfo.saveMediaMineCollect("[]")
                adapter!!.setData(ArrayList())
                binding.layoutEmpty.visibility = View.VISIBLE
                binding.rvList.visibility = View.GONE
                selectedMedias.clear()
                binding.layoutBottom.visibility = View.GONE
                binding.tvEdit.text = "编辑"
                adapter!!.setMode(0)
            }

            override fun onCancel() {}
        })
        confirmDialog.show()
    }
    /**
     * Created on first use and reused by both the clear and the delete prompts.
     */
    private val confirmDialog by lazy { ConfirmDialog(this) }
    private val permissions by lazy { RxPermissions(this) }
    private val loader by lazy { LoadingDialog(this) }



    private fun onDeleteClick(v: View) {
        var medias: ArrayList<MediaInfoBean>
        val json = CommonInfo.getMediaMineCollect()
        val type = object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
        medias = try {
            JsonHelper.gsonBuilder().create().fromJson<Any>(json, type) as ArrayList<MediaInfoBean>
        } catch (e: Exception) {
            ArrayList<MediaInfoBean>()
        }

        if (medias.size <= 0) {
            return
        }
        // Delete needs a non-empty saved collection and at least one selected item; only a missing
        // selection is reported to the user.
        if (selectedMedias.size <= 0) {
            Toast.makeText(this, "请选择要删除的内容", Toast.LENGTH_SHORT).show()
            return
        }
        confirmDialog.setupContent(this, "收藏提示", "是否删除选中的收藏内容", "确认", "取消", object : ConfirmDialog.ConfirmCallback {
            override fun onConfirm() {
                var medias: ArrayList<MediaInfoBean>
                // Storage is read again at confirm time, so the deletion applies to what is saved
                // when the user confirms, not when the dialog opened.
                val json = CommonInfo.getMediaMineCollect()
                val type = object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
                medias = try {
                    JsonHelper.gsonBuilder().create().fromJson<Any>(json, type) as ArrayList<MediaInfoBean>
                } catch (e: Exception) {
                    ArrayList<MediaInfoBean>()
                }

                if (medias.size <= 0) {
                    return
                }
                // Removes each stored entry whose news_id matches a selected item; for example,
                // stored A, B, C with A and C selected leaves B.
                val iterator = medias.iterator()
                while (iterator.hasNext()) {
                    val media = iterator.next()
                    selectedMedias.forEach { item ->
                        if (item.news_id == media.news_id) {
                            iterator.remove()
                        }
                    }
                }

                // Only the empty result switches views here; a non-empty result keeps the grid as
                // it is.
                if (medias.size <= 0) {
                    binding.layoutEmpty.visibility = View.VISIBLE
                    binding.rvList.visibility = View.GONE
                }

                // Clears the isSelected flag on every remaining bean so none is shown or saved as
                // selected.
                medias.forEach {
                    it.isSelected = false
                    val index = medias.indexOf(it)
                    medias[index] = it
                }

                selectedMedias.clear()
                binding.layoutBottom.visibility = View.GONE
                binding.tvEdit.text = "编辑"
                adapter!!.setMode(0)

                // The adapter and storage get the same filtered list, with storage written last as
                // JSON.
                adapter!!.setData(medias)

                val saveJson = JsonHelper.gsonBuilder().create().toJson(medias)
                CommonInfo.saveMediaMineCollect(saveJson)
            }

            override fun onCancel() {}
        })
        confirmDialog.show()

    }

    override fun onResume() {
        super.onResume()
        // Records this screen in shared state each time it comes to the foreground.
        AppConfig.homePage = "我的收藏"
        CommonInfo.saveMediaClickType("other")
        MobclickAgent.onPageStart("collect")
        // Reloading on every resume keeps the grid in step with the stored collection.
        initList()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("collect")
    }

    private fun initList() {
        val medias: ArrayList<MediaInfoBean>
        val json = CommonInfo.getMediaMineCollect()
        val type = object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
        medias = try {
            JsonHelper.gsonBuilder().create().fromJson<Any>(json, type) as ArrayList<MediaInfoBean>
        } catch (e: Exception) {
            ArrayList<MediaInfoBean>()
        }
        // A new three-column layout manager, adapter binding and click listener are set on every
        // resume, replacing the previous ones.
        val layoutManager = GridLayoutManager(this, 3)
        adapter!!.setData(medias)
        // The parsed beans are new objects, so any earlier selection no longer refers to items in
        // the list and is dropped.
        selectedMedias.clear()
        if (medias.size <= 0) {
            binding.layoutEmpty.visibility = View.VISIBLE
            binding.rvList.visibility = View.GONE
        } else {
            binding.layoutEmpty.visibility = View.GONE
            binding.rvList.visibility = View.VISIBLE
        }
        binding.rvList.adapter = adapter
        binding.rvList.layoutManager = layoutManager
        adapter!!.setOnRecordClickListener { v, bean -> onItemClick(v, bean) }
    }

    private fun onItemClick(v: View, bean: MediaInfoBean) {

            // Toggles the bean's flag and keeps selectedMedias in step: unselecting removes every
            // entry with the same news_id, and selecting appends the bean itself.
            if (bean.isSelected()) {
                bean.setSelected(false)
                // Finds the bean's position in the adapter so only that cell is redrawn.
                val index = adapter!!.getItems().indexOf(bean)
                adapter!!.notifyItemChanged(index)
                val iterator = selectedMedias.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().news_id == bean.news_id) {
                        iterator.remove()
                    }
                }
            } else {
                bean.isSelected = true
                val index = adapter!!.getItems().indexOf(bean)
                adapter!!.notifyItemChanged(index)
                selectedMedias.add(bean)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object
}
