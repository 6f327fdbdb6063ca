/*
 * Shows one home tab with a banner pager, a list of sections and a three-column grid that fills
 * page by page. newInstance stores a tab index and a home-info JSON string, and setupViews reads
 * them back. Tab 0 builds its content straight from that JSON, while other tabs first fetch their
 * column's info by column id. homeInfo is the state shared by buildContent, loadWaterfall,
 * onResume and postColumnSelected. Pull-to-refresh sets currentPage to 1 and replaces the grid
 * data, and load-more increments currentPage and appends.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.banner.BannerAdapter
import app.banner.LoopAdapter
import app.base.BaseFragment
import app.binding.FragmentDataItemBinding
import app.dialogs.ActorAdapter
import app.dialogs.EpisodeDialog
import app.dialogs.TipDialog
import app.events.NetStatusEvent
import app.events.HomeBannersEvent
import app.events.ColumnSelectedEvent
import app.home.sections.MediaStyleAdapter
import app.home.sections.SectionAdapter
import app.media.model.MediaPlayInfoCard
import app.media.parse.AppConfig
import app.media.parse.AppFlowController
import app.media.parse.MediaApiRepository
import app.util.AssetsUtil
import json.JsonHelper
import com.scwang.smart.refresh.header.MaterialHeader
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.bean.HomeInfoBean
import com.valritix.mediacorelib.bean.MediaInfoBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeFragment2:BaseFragment<MediaPlayInfoCard, Any>() {

    /**
     * Assigned first in createView; reading it before that throws, because it is lateinit.
     */
    lateinit var binding : FragmentDataItemBinding
    /**
     * The dialogs and permissions are built on first access, which needs an attached fragment
     * because requireContext and requireActivity throw otherwise.
     */
    private val tipDialog by lazy { TipDialog(requireContext()) }
    private val episodeDialog by lazy { EpisodeDialog(requireContext()) }
    private val actorDialog by lazy { ActorAdapter(requireContext()) }
    private val permissions by lazy { RxPermissions(requireActivity()) }
    /**
     * Created at the start of setupViews, before any request is made, so the callbacks in
     * loadWaterfall can dereference it with !!.
     */
    var waterfallAdapter: MediaStyleAdapter? = null
    /**
     * Null when the JSON fails to parse or is empty; a later fetch for a non-zero tab replaces it.
     */
    var homeInfo: HomeInfoBean? = null
    /** The waterfall page loaded last. */
    var currentPage = 1

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = FragmentDataItemBinding.inflate(inflater, container, false)
        val view = binding.root
        // Registered here once and unregistered in onDestroy, so a view created again keeps the one
        // registration. EventBus refuses to register a class with no @Subscribe method, so
        // appNetEvent must stay.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // setupViews reads binding, so this call must stay after the inflate above.
        setupViewModel()
        setupViews()
        setupListeners()
        AssetsUtil.configure(requireActivity(), false)
        return view
    }

    override fun trackPageView() {
    }

    override val pages: Array<String> get() {
        return arrayOf("")
    }

    protected fun setupViews() {
        waterfallAdapter = MediaStyleAdapter(requireContext())
        // A missing argument becomes an empty string, which skips all content building; the
        // refresh setup below still runs.
        val dataItemJson = requireArguments().getString("loadData")?:""
        val index = requireArguments().getInt("type")
        if (dataItemJson.isNotEmpty()){
            homeInfo = try {
                JsonHelper.JsonCodec.gsonBuilder().create()
                    .fromJson(dataItemJson, HomeInfoBean::class.java)
            }catch (e:Exception){
                null
            }

            if (index==0){
                buildContent()
                currentPage = 1
                loadWaterfall(currentPage)
            }else{
                // Other tabs fetch their own column data before building the content
                val currentColumn = homeInfo!!.columns[index]
                MediaApiRepository.Requests.fetchHomeInfo(currentColumn.column_id) { info ->
                    homeInfo = info
                    buildContent()
                    currentPage = 1
                    loadWaterfall(currentPage)
                }
            }
        }
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnRefreshListener {
            currentPage = 1
            postColumnSelected()
            loadWaterfall(currentPage)
        }
        // Increments before loading, so currentPage holds the page just requested: after page 1,
        // pulling up asks for page 2 and appends it.
        binding.refreshLayout.setOnLoadMoreListener {
            currentPage++
            loadWaterfall(currentPage)
        }
        binding.refreshLayout.setRefreshHeader(MaterialHeader(requireContext()))
        // Next pages load only on an explicit pull, never when the list merely scrolls to its end.
        binding.refreshLayout.setEnableAutoLoadMore(false)
        binding.refreshLayout.setEnableOverScrollDrag(false)
    }

    protected fun setupViewModel() {
    }

    protected fun setupListeners() {
    }

    private fun buildContent() {
        // The pager is shown only when there are banners and the app package matches this one
        // name; otherwise it is hidden.
        if (homeInfo!!.banners.size>0&&AppConfig.appPackage == "com.valritix.xqys"){
            binding.bannerPager.setLifecycle(lifecycle)
            binding.bannerPager.setAutoPlay(true)
            binding.bannerPager.setCanLoop(true)
            binding.bannerPager.setInterval(3)
            binding.bannerPager.setCurrentItem(0)
            binding.bannerPager.setIndicatorVisible(true)
            binding.bannerPager.setAdapter(BannerAdapter())
            binding.bannerPager.setOnItemClickListener(object : LoopAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    var mediaInfoBean  = MediaInfoBean()
                    mediaInfoBean.news_id = homeInfo!!.banners[position].jump_news_id.toInt()
                    AppFlowController.openMediaDetail(requireContext(), mediaInfoBean)
                }
            }).addOnIndexChangeListener(object : LoopAdapter.OnIndexChangeListener {
                override fun onIndexChanged(position: Int) {
                    binding.bannerPager.setCurrentItem(position, true)
                }
            }).setData(homeInfo!!.banners)
            binding.bannerPager.visibility = View.VISIBLE
        }else{
            binding.bannerPager.visibility = View.GONE
        }
        // Sections come from whichever homeInfo is current, so a fetched column rebuilds them.
        val sectionAdapter = SectionAdapter(this@HomeFragment2)
        sectionAdapter.setSections(homeInfo!!.sections)
        binding.styleRecommendList.setAdapter(sectionAdapter)
        binding.styleRecommendList.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.waterfallList.setAdapter(waterfallAdapter)
        binding.waterfallList.setLayoutManager(GridLayoutManager(requireContext(), 3))
    }

    private fun loadWaterfall(page: Int) {
        // Asks for 30 items of the current column per page. The callback serves both gestures, so
        // it stops both indicators. Page 1 replaces the grid; page 3, for example, appends items
        // 61 to 90.
        MediaApiRepository.Requests.fetchWaterfallHome(homeInfo!!.current_Column.column_id,page,30){
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (page == 1) {
                waterfallAdapter!!.setData(it.data)
            } else {
                waterfallAdapter!!.addItems(it.data)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // For these two package names, the banners go out as a HomeBannersEvent on each resume
        // instead of filling this pager.
        if (AppConfig.appPackage == "com.valritix.llysfxtx"||AppConfig.appPackage == "com.valritix.mediacore"){
            EventBus.getDefault().post(HomeBannersEvent(homeInfo!!.banners))
        }
        // Paired with onPageEnd in onPause, so each visible stretch is counted once.
        MobclickAgent.onPageStart("homeTabItem")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("homeTabItem")

    }

    private fun postColumnSelected() {
        // Posted on every pull-to-refresh with the column whose waterfall is being reloaded.
        EventBus.getDefault().post(ColumnSelectedEvent(homeInfo!!.current_Column, 1))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The keys "type" and "loadData" must match the ones setupViews reads.
         */
        fun newInstance(
            type: Int,
            dataListJson: String
        ): HomeFragment2 {
            val fragment = HomeFragment2()
            val args = Bundle()
            args.putInt("type",type)
            args.putString("loadData",dataListJson)
            fragment.arguments = args
            return fragment
        }
    }

    @Subscribe
    fun appNetEvent(appNetEvent: NetStatusEvent){

    }
}
