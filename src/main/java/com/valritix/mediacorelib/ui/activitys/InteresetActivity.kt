/*
 * Shows the interest types from the bundled interest.json asset and lets the user pick some before
 * moving on to MainActivity. InterestTypeAdapter keeps the picks in selectInterests, and after
 * each item click the activity reads that count again to update the select button's text and
 * background. Confirming with at least one pick submits the typed invitation code through
 * MediaApiRepository and opens MainActivity, while skip opens MainActivity directly. Both paths
 * finish this screen, so back does not return to it.
 */
package com.valritix.mediacorelib.ui.activitys

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.InterestBinding
import app.dialogs.LoadingDialog
import app.home.sections.InterestTypeAdapter
import app.media.parse.MediaApiRepository
import app.util.AssetsUtil
import json.JsonHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.base.base.YXBaseActivity
import com.valritix.mediacorelib.bean.InterestTypeBean

open class InteresetActivity : YXBaseActivity() {
    private lateinit var binding: InterestBinding
    private val permissionLazy by lazy { RxPermissions(this) }
    private val loadingLazy by lazy { LoadingDialog(this) }
    override fun initView(savedInstanceState: Bundle?) {
        binding = InterestBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        val linearLayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Sets the statusBar view to the system status bar height so the list starts below it.
        linearLayoutParams.height = JsonHelper.getStatusBarHeight(this)
        binding.statusBar.layoutParams = linearLayoutParams

        // The asset is read and parsed synchronously during initView, before the list is built.
        val json = AssetsUtil.readAssets2String("interest.json")
        val type = object : TypeToken<ArrayList<InterestTypeBean>>() {}.type
        val gson = Gson()
        val list: ArrayList<InterestTypeBean> = gson.fromJson<ArrayList<InterestTypeBean>>(json, type)

        val interestTypeAdapter = InterestTypeAdapter(this)
        interestTypeAdapter.setTypes(list)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = interestTypeAdapter

        interestTypeAdapter.setOnTypeItemClickListener(object : InterestTypeAdapter.OnTypeItemClickListener{

            override fun onItemClick(view: android.view.View, position: Int) {
                // The label shows the current number of picks; for example, three picks give
                // "选择了(3)个" with the selected background, and zero picks switch back to the normal
                // drawable.
                if (interestTypeAdapter.selectInterests.size > 0) {
                    binding.select.text = "选择了(${interestTypeAdapter.selectInterests.size})个"
                    binding.select.setBackgroundResource(R.drawable.bg_shape_btn_select)
                } else {
                    binding.select.text = "选择了(0)个"
                    binding.select.setBackgroundResource(R.drawable.bg_shape_btn_select_nor)
                }
            }

        })

        binding.skip.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        binding.select.setOnClickListener {
            // With no picks, only a toast appears and the screen stays open.
            if (interestTypeAdapter.selectInterests.size > 0) {
                val invite = binding.inviteCode.text.toString()
                // The code field's text is sent whatever it contains, before MainActivity is
                // opened.
                MediaApiRepository.submitInvitationCode(invite)
                val selectedList = interestTypeAdapter.selectInterests
                for (j in selectedList) {
                }
                // Finishing after the start removes this screen from the back stack.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                Toast.makeText(this@InteresetActivity,"请选择兴趣内容", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object
}
