/*
 * Shows the intro details of one media item from a JSON string passed as an argument. newInstance
 * stores a type and the JSON in the arguments. createView then registers the fragment with
 * EventBus, inflates the binding and runs initViews, bindData and initListeners in that order,
 * then calls AssetsUtil.configure. bindData parses the JSON with Gson into MediaPlayInfoBean and
 * fills the title, release line, director, actors, description, category list and picture. The
 * EventBus registration made in createView is undone in onDestroy.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.MediaDetailIntroBinding
import app.dialogs.ActorAdapter
import app.dialogs.TipDialog
import app.home.sections.MediaCategoryAdapter
import app.media.model.MediaPlayInfoCard
import com.tbruyelle.rxpermissions2.RxPermissions
import com.valritix.mediacorelib.bean.MediaPlayInfoBean
import app.events.NetStatusEvent
import app.base.BaseFragment
import app.util.AssetsUtil
import util.ImageLoader
import json.JsonHelper
import app.dialogs.EpisodeDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MediaDetailFragment : BaseFragment<MediaPlayInfoCard,Any>() {

    /**
     * Assigned in createView before bindData runs, because bindData reads it with !!.
     */
    private var binding: MediaDetailIntroBinding? = null

    /**
     * Lazy, so requireContext() is called only on first access, when the fragment is attached.
     */
    private val tipDialog by lazy {
        TipDialog(requireContext())
    }

    private val episodeDialog by lazy {
        EpisodeDialog(requireContext())
    }

    private val actorDialog by lazy {
        ActorAdapter(requireContext())
    }


    private val permissions by lazy {
        RxPermissions(requireActivity())
    }

    override fun trackPageView() {

    }

    override val pages: Array<String> get() {
        return arrayOf("")
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?): View {
        // Paired with unregister in onDestroy, which lets appNetEvent receive events posted during
        // that span.
        EventBus.getDefault().register(this)
        binding = MediaDetailIntroBinding.inflate(inflater, parent, false)
        val v = binding!!.root

        // The binding must already be set here, because bindData writes into its views.
        initViews()
        bindData()
        initListeners()

        AssetsUtil.configure(requireActivity(),false)
        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    protected fun initViews() {

    }

    protected fun bindData(){
        // A missing "loadData" key becomes an empty string, so the parse below still gets a value.
        val cont = requireArguments().getString("loadData") ?: ""

        // Any parse exception is caught and turned into null instead of being thrown.
        var entity:MediaPlayInfoBean? = try {
            JsonHelper.gsonBuilder().create().fromJson(cont, MediaPlayInfoBean::class.java)
        } catch (e: Exception) {
            null
        }
        binding!!.apply {
            val video = entity!!.detail!!
            mediaDetailIntroTitle.text = video.title
            mediaDetailIntroUpdate.text = "上映时间："+video.pubdate
            // An empty director or actor string is replaced by a fixed placeholder text.
            mediaDetailIntroDir.text = if (video.dir.isNotEmpty()) video.dir else "无"
            mediaDetailIntroAct.text = if (video.act.isNotEmpty()) video.act else "无"
            mediaDetailIntroDesc.text =""+ video.desc

            // 标签
            val label = video.cat;
            // The list gets an adapter only when cat is non-empty; for example, "a,b" splits into
            // two entries shown in a horizontal row.
            if (label.isNotEmpty()) {
                val arr = label.split(",");
                val mediaCategoryAdapter = MediaCategoryAdapter(requireContext())
                val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                mediaCategoryAdapter.setData(arr)
                mediaDetailIntroCatRecyclerView.adapter = mediaCategoryAdapter
                mediaDetailIntroCatRecyclerView.layoutManager = layoutManager
            }
            ImageLoader.instance.load(mediaDetailIntroPicCont, video.ver_pic, 15, 0)
        }

    }

    protected fun initListeners() {

    }

    companion object {
        /**
         * bindData reads "loadData" back from these arguments.
         */
        fun newInstance(type: Int, dataListJson: String): MediaDetailFragment {
            val fragment = MediaDetailFragment()
            val args = Bundle()
            args.putInt("type", type)
            args.putString("loadData", dataListJson)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * EventBus calls this for each NetStatusEvent posted while the fragment is registered.
     */
    @Subscribe
    fun appNetEvent(appNetEvent: NetStatusEvent) {
    }

}
