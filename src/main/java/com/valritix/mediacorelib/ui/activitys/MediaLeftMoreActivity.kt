/*
 * Shows a vertical list built from a JSON string passed in the launching intent. initView does all
 * the setup: it inflates the binding, sizes the status-bar spacer, wires the close button to
 * finish, parses the "mediasJson" extra with Gson into a SectionInfoBean and hands its tv_list to
 * a MediaStyleLeftAdapter on the RecyclerView. initData and the lifecycle overrides add nothing
 * beyond the superclass calls.
 */
package com.valritix.mediacorelib.ui.activitys

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.MediaLeftMoreBinding
import app.home.sections.MediaStyleLeftAdapter
import app.listeners.MediaLeftMoreItemListener
import json.JsonHelper
import com.valritix.mediacorelib.base.base.YXBaseActivity
import com.valritix.mediacorelib.bean.SectionInfoBean

open class MediaLeftMoreActivity : YXBaseActivity() {
    private lateinit var binding: MediaLeftMoreBinding

    /**
     * Created in initView and only used there after assignment.
     */
    private var adapter: MediaStyleLeftAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        binding = MediaLeftMoreBinding.inflate(layoutInflater)

        setContentView(binding.rootView)

        // Placeholder view sized to the system status bar
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).also { it.height = JsonHelper.getStatusBarHeight(this) }

        binding.statusBar.layoutParams = layoutParams

        binding.closeButton.setOnClickListener { onBackClicked() }

        adapter = MediaStyleLeftAdapter(this)

        val linearLayoutManager = LinearLayoutManager(this)

        // A missing extra falls back to an empty string, so the value passed to Gson is never
        // null.
        val mediasJson = intent.getStringExtra("mediasJson") ?: ""

        binding.recyclerView.layoutManager = linearLayoutManager

        // Any exception thrown while building the parser or parsing is caught here and turned into
        // null.
        val sectionInfoBean: SectionInfoBean? = try {
            JsonHelper.gsonBuilder().create().fromJson(mediasJson, SectionInfoBean::class.java)
        } catch (_: Exception) {
            null
        }

        // setData runs before the adapter is attached to the RecyclerView, so the first layout
        // pass already has the list.
        adapter!!.setData(sectionInfoBean!!.tv_list)
        binding.recyclerView.adapter = adapter

        // The listener is built with this activity as its context, so item clicks are handled
        // through it.
        adapter!!.setListener(MediaLeftMoreItemListener(this))


    }

    override fun initData() {


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun onBackClicked() {
        finish()
    }
}
