/*
 * Builds the home screen: a top bar chosen by app package, a looping banner carousel, and a tab
 * strip tied to a pager with one child page per home column. createView inflates the binding
 * before it registers on the default EventBus, then loads hot keywords and home info. The home
 * info either rebuilds the pager and tabs through applyHomeInfo or, when a column is already
 * chosen, only moves the pager to that column. Bus events drive reloads, column jumps, banners and
 * swipe locking, and they all read the shared columns, columnBean and binding fields. Teenager
 * mode reduces the pager to one page and gives the tab strip zero height.
 */
package app.home

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.banner.BannerAdapter
import app.banner.LoopAdapter
import app.base.BaseFragment
import app.binding.HomeFragmentBinding
import app.events.HomeBannersEvent
import app.events.ColumnSelectedEvent
import app.events.HomeEvent
import app.events.TabBannerEvent
import app.media.model.MediaPlayInfoCard
import app.media.parse.AppConfig
import app.media.parse.AppFlowController
import app.media.parse.MediaApiRepository
import json.JsonHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.bean.ColumnBean
import com.valritix.mediacorelib.bean.HomeInfoBean
import com.valritix.mediacorelib.bean.MediaBannerBean
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.CollectActivity
import com.valritix.mediacorelib.ui.activitys.HistoryActivity
import com.valritix.mediacorelib.ui.activitys.SerchActivity
import com.valritix.mediacorelib.ui.activitys.TeenagerSetActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeFragment : BaseFragment<MediaPlayInfoCard, Any>() {

    /**
     * Column list the current pager adapter was built from. pageTracker indexes it by page
     * position, so it is replaced only in the same branch that rebuilds the adapter.
     */
    var columns = arrayListOf<ColumnBean>()
    /**
     * Column chosen through a ColumnSelectedEvent; null means none is chosen, and then the next
     * home info response rebuilds the pager. HomeEvent types 0 and 3 reset it to null, and the
     * search clicks send it along as JSON.
     */
    var columnBean: ColumnBean? = null
    /**
     * Null until createView runs. Every method dereferences it with !!, so none of them may run
     * before inflation.
     */
    var binding: HomeFragmentBinding? = null
    var homeInfo: HomeInfoBean? = null
    /**
     * Kept so the next rebuild can detach it before a new mediator is attached to the same tab
     * layout and pager.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Passes the repository callback result straight to onHomeInfo; when it is invoked, and on
     * which thread, is up to MediaApiRepository.
     */
    fun requestHomeInfo(id: String, onHomeInfo: (HomeInfoBean) -> Unit) {
        MediaApiRepository.fetchHomeInfo(id, {
            onHomeInfo.invoke(it)
        })
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        // Registration comes after inflation because the subscriber methods use binding; it is
        // undone in onDestroy.
        EventBus.getDefault().register(this)
        initViews()
        loadHomeData()
        onBind()
        return binding!!.root
    }

    protected fun initViews() {

    }


    /**
     * Reset path for the home screen, also run by HomeEvent. It always requests channel "0".
     */
    protected fun loadHomeData() {
        if (AppConfig.appPackage == "com.valritix.xqys") {
            binding!!.watchAdd.visibility = View.VISIBLE
        }
        // Requests three hot keywords but shows only the first one as the search hint; an empty
        // list clears the hint.
        MediaApiRepository.fetchHotKeywords(3) {
            if (it.size > 0) {
                binding!!.searchContent.text = it[0]
            } else {
                binding!!.searchContent.text = ""
            }
        }
        updateLayoutForChannel("0")
    }

    /**
     * Applies the top bar layout for the current package, then requests home info for id. For any
     * other package the layout is left as it is and only the request runs.
     */
    private fun updateLayoutForChannel(id: String) {
        when (AppConfig.appPackage) {
            "com.valritix.xqys" -> {
                if (CommonInfo.teenagerModelOpen) {
                    binding!!.teenagerModelStatus.visibility = View.VISIBLE
                    binding!!.topSearchLayout.visibility = View.GONE
                    val layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Zero height keeps the tab strip in the layout but hides it, since teenager
                    // mode shows a single page.
                    layoutParams.height = 0
                    binding!!.tabLayout.layoutParams = layoutParams
                } else {
                    binding!!.teenagerModelStatus.visibility = View.GONE
                    binding!!.topSearchLayout.visibility = View.VISIBLE
                    val layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Restores the normal tab strip height from the size70 dimension.
                    layoutParams.height = resources.getDimensionPixelOffset(R.dimen.size70)
                    binding!!.tabLayout.layoutParams = layoutParams
                }
            }
            "com.valritix.llysfxtx", "com.valritix.mediacore" -> {
                if (CommonInfo.teenagerModelOpen) {
                    binding!!.teenagerModelStatus.visibility = View.VISIBLE
                    binding!!.topSearchLayout.visibility = View.GONE
                    binding!!.liuliuWatchLayout.visibility = View.GONE
                    val layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.height = 0
                    binding!!.tabLayout.layoutParams = layoutParams
                } else {
                    binding!!.teenagerModelStatus.visibility = View.GONE
                    // In these packages the top search bar stays hidden even with teenager mode
                    // off; the separate watch layout carries the history and search buttons.
                    binding!!.topSearchLayout.visibility = View.GONE
                    binding!!.liuliuWatchLayout.visibility = View.VISIBLE
                    val layoutParams = RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.height = resources.getDimensionPixelOffset(R.dimen.size70)
                    binding!!.tabLayout.layoutParams = layoutParams
                }
            }
        }
        requestHomeInfo(id = id) {
            homeInfo = it
            // A null columnBean means no channel is selected, so the pager is rebuilt from
            // scratch. Otherwise the pager keeps its adapter, and the columns its pages were
            // built from, and only jumps to the selected column's page.
            if (columnBean == null) {
                columns = it.columns
                applyHomeInfo(it)
            } else {
                // Finds the chosen column's position in the new response. If no column_id matches,
                // index stays 0 and the pager shows the first page. With duplicate ids the last
                // match wins, so for ids [a, b, c] with c chosen, index becomes 2.
                var index = 0
                it.columns.forEach { column ->
                    if (column.column_id == columnBean!!.column_id) {
                        index = it.columns.indexOf(column)
                    }
                }
                binding!!.viewPager.setCurrentItem(index)
            }
        }
    }


    /**
     * One shared instance, so applyHomeInfo can unregister it before registering it again and each
     * page change logs a single page_view.
     */
    private val pageTracker = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val params = java.util.HashMap<String, Any>()
            // The page name is a fixed prefix plus the name of the column at the selected
            // position.
            params["page_name"] = "首页-" + columns[position].name
            // Needs a logged-in user, because a null from getLoginUser() throws here.
            params["is_review"] = CommonInfo.getLoginUser()!!.is_review.toString()
            MobclickAgent.onEventObject(
                requireContext(), "page_view", params
            )
        }
    }

    /**
     * Rebuilds the pager and tabs from one response. The old callback, mediator and tab listeners
     * go first, then the adapter is set, and the mediator is attached last so the tabs are created
     * from the new adapter.
     */
    private fun applyHomeInfo(homeInfoBean: HomeInfoBean) {
        binding!!.viewPager.unregisterOnPageChangeCallback(pageTracker)
        // The mediator refills the tabs from the new adapter when it attaches; the previous
        // mediator and tab listeners go first.
        tabLayoutMediator?.detach()
        binding!!.tabLayout.clearOnTabSelectedListeners()
        binding!!.tabLayout.removeAllTabs()
        // Bound to childFragmentManager and this fragment's lifecycle, so the pages belong to this
        // fragment.
        val homeAdapter = HomeAdapter(
            homeInfoBean, childFragmentManager, lifecycle
        )
        binding!!.viewPager.adapter = homeAdapter
        tabLayoutMediator = TabLayoutMediator(
            binding!!.tabLayout,
            binding!!.viewPager
        ) { tab, i ->
            val view =
                LayoutInflater.from(requireContext()).inflate(R.layout.item_tab_cont, null, false)
            val textView = view.findViewById<TextView>(R.id.tabTitle)
            textView.text = homeInfoBean.columns[i].name
            // The first tab starts in the selected color because the pager opens on page 0; later
            // color changes come from TabColorListener.
            if (i == 0) {
                textView.setTextColor(Color.parseColor("#4B66AE"))
            } else {
                textView.setTextColor(Color.parseColor("#666666"))
            }
            tab.customView = view
        }

        binding!!.viewPager.registerOnPageChangeCallback(pageTracker)

        // TabColorListener dereferences customView with !!, so it relies on the mediator callback
        // above giving every tab a custom view.
        binding!!.tabLayout.addOnTabSelectedListener(TabColorListener())

        tabLayoutMediator!!.attach()
        // Keeps one page on each side of the current page alive.
        binding!!.viewPager.offscreenPageLimit = 1
    }

    protected fun onBind() {
        binding!!.teenagerModelStatus.setOnClickListener {
            requireContext().startActivity(
                Intent(
                    requireContext(), TeenagerSetActivity::class.java
                )
            )
        }
        binding!!.watchHistory.setOnClickListener {
            requireContext().startActivity(
                Intent(
                    requireContext(), HistoryActivity::class.java
                )
            )
        }
        binding!!.watchAdd.setOnClickListener {
            requireContext().startActivity(
                Intent(
                    requireContext(), CollectActivity::class.java
                )
            )
        }
        binding!!.searchContentLayout.setOnClickListener {
            val intent = Intent(requireContext(), SerchActivity::class.java)
            // The chosen column goes to search as JSON. With no column an empty string is sent, so
            // the extra is always present.
            val column = columnBean
            if (column != null) {
                intent.putExtra("columnBean", JsonHelper.toJson(column))
            } else {
                intent.putExtra("columnBean", "")
            }
            requireContext().startActivity(intent)
        }
        // Opens the same history screen as watchHistory, from the alternate top bar.
        binding!!.liuliuWatchHistory.setOnClickListener {
            requireContext().startActivity(
                Intent(
                    requireContext(), HistoryActivity::class.java
                )
            )
        }
        binding!!.liuliuWatchSearch.setOnClickListener {
            val intent = Intent(requireContext(), SerchActivity::class.java)
            val column = columnBean
            if (column != null) {
                intent.putExtra("columnBean", JsonHelper.toJson(column))
            } else {
                intent.putExtra("columnBean", "")
            }
            requireContext().startActivity(intent)
        }
    }

    /**
     * Unregisters from the bus only when the fragment is destroyed, not when its view is.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume to time the "Home" page.
        MobclickAgent.onPageEnd("Home")
    }

    override fun onResume() {
        super.onResume()
        // Stores the home page name in the shared AppConfig on every resume.
        AppConfig.homePage = "首页"
        MobclickAgent.onPageStart("Home")
    }


    /****************************事件总线************************************/
    @Subscribe
    fun homeBannersEvent(homeBannersEvent: HomeBannersEvent) {
        // Uses EventBus's default posting thread mode, so it touches views on whatever thread
        // posted the event.
        showBanners(homeBannersEvent.banners)
    }

    /**
     * An empty list hides the carousel. Otherwise each event runs the full setup again: a new
     * adapter, listeners and data, and then the carousel is shown.
     */
    private fun showBanners(banners: ArrayList<MediaBannerBean>) {
        if (banners.size > 0) {
            val viewPager = binding!!.bannerViewPager
            viewPager.setLifecycle(lifecycle)
            viewPager.isAutoPlay = true
            viewPager.setCanLoop(true)
            viewPager.interval = 3
            viewPager.setCurrentItem(0)
            viewPager.isIndicatorVisible = true
            viewPager.adapter = BannerAdapter()
            val loopListener = object : LoopAdapter.OnItemClickListener {

                override fun onItemClick(position: Int) {
                    val bean = MediaInfoBean().apply {
                        // Parses the banner's jump id with toInt(), so a non-numeric id throws
                        // NumberFormatException.
                        news_id = banners[position].getJump_news_id().toInt()
                    }
                    AppFlowController.openMediaDetail(requireContext(), bean)
                }
            }

            viewPager.setOnItemClickListener(loopListener)
                .addOnIndexChangeListener(object : LoopAdapter.OnIndexChangeListener {
                    override fun onIndexChanged(position: Int) {
                        // Feeds the loop adapter's index change back into the carousel as a smooth
                        // scroll.
                        binding!!.bannerViewPager.setCurrentItem(position, true)
                    }
                }).setData(banners)
            binding!!.bannerViewPager.visibility = View.VISIBLE
        } else {
            binding!!.bannerViewPager.visibility = View.GONE
        }
    }

    @Subscribe
    fun homeEvent(homeEvent: HomeEvent) {
        // Types 0 and 3 both clear the chosen column and reload channel "0", which rebuilds the
        // pager; every other type is ignored.
        when (homeEvent.type) {
            0 -> {
                columnBean = null
                loadHomeData()
            }
            3 -> {
                columnBean = null
                loadHomeData()
            }
        }
    }

    @Subscribe
    fun columnSelectedEvent(homeColumnEvent: ColumnSelectedEvent) {
        // Stores the column for every type, but only type 1 sends a request, with the column's id
        // as the channel. Because columnBean is then non-null, the response takes the jump branch
        // and does not rebuild.
        columnBean = homeColumnEvent.columnBean
        if (homeColumnEvent.type == 1) {
            updateLayoutForChannel(columnBean!!.column_id)
        }
    }

    @Subscribe
    fun tabBannerEvent(tabBannerEvent: TabBannerEvent) {
        // Type 1 turns off swiping on the home pager; any other value turns it back on.
        if (tabBannerEvent.type == 1) {
            binding!!.viewPager.isUserInputEnabled = false
        } else {
            binding!!.viewPager.isUserInputEnabled = true
        }
    }

    override val pages: Array<String> get() {
        // One page name, the empty string.
        return arrayOf("")
    }

    /**
     * Sends the same page_view event as pageTracker without a column suffix, and it also needs a
     * logged-in user.
     */
    override fun trackPageView() {
        val params = java.util.HashMap<String, Any>()
        params["page_name"] = "首页"
        params["is_review"] = CommonInfo.getLoginUser()!!.is_review.toString()
        MobclickAgent.onEventObject(requireContext(), "page_view", params)
    }

    /**
     * Each page is a HomeFragment2 built from a column index and the whole home info as JSON.
     * Teenager mode is read on every call, so a change in it shows only after the adapter is
     * rebuilt.
     */
    private class HomeAdapter(
        private val bean: HomeInfoBean, fragmentManager: FragmentManager, lifecycle: Lifecycle
    ) : FragmentStateAdapter(
        fragmentManager, lifecycle
    ) {
        override fun createFragment(position: Int): Fragment {
            // In teenager mode the only page gets the last column index. For example, with 5
            // columns getItemCount returns 1 and page 0 is built with index 4.
            if (CommonInfo.teenagerModelOpen) {
                return HomeFragment2.newInstance(
                    bean.columns.size - 1, JsonHelper.toJson(bean)
                )
            }
            return HomeFragment2.newInstance(position, JsonHelper.toJson(bean))
        }

        override fun getItemCount(): Int {
            return if (CommonInfo.teenagerModelOpen) {
                1
            } else {
                bean.columns.size
            }
        }
    }

    /**
     * Switches a tab label between the selected and unselected colors when selection changes;
     * reselecting changes nothing. It needs a custom view that contains tabTitle.
     */
    private class TabColorListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            val customView = tab!!.customView!!
            val title = customView.findViewById<TextView>(R.id.tabTitle) as TextView
            title.setTextColor(Color.parseColor("#4B66AE"))
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val customView = tab!!.customView!!
            val title = customView.findViewById<TextView>(R.id.tabTitle) as TextView
            title.setTextColor(Color.parseColor("#666666"))
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    companion object {

    }
}
