/*
 * Shows a network speed check page and a weather page as swipeable tabs, and reports page visits
 * to analytics. createView registers the fragment with EventBus, inflates the binding, then builds
 * the pager; the pager adapter serves pages from the shared fragments list and TabTitleBinder
 * labels each tab by the same index. Selecting the second page posts a TabSwitchEvent. The binding
 * must exist before setupViewPager runs, since every step there dereferences it with !!.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.common.CommonInfo
import app.events.HomeEvent
import app.events.TabSwitchEvent
import app.base.BaseFragment
import app.util.AssetsUtil
import app.dialogs.EpisodeDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.binding.FragmentToolsBinding
import app.dialogs.ActorAdapter
import app.dialogs.TipDialog
import app.media.model.MediaPlayInfoCard

class ToolFragment : BaseFragment<MediaPlayInfoCard, Any?>() {
    private var binding: FragmentToolsBinding? = null
    private var weatherFragment: WeatherFragment = WeatherFragment()
    private var speedFragment = NetCheckFragment()
    private var fragments = arrayListOf<Fragment>()
    private val tipDialog by lazy { TipDialog(requireContext()) }
    private val episodeDialog by lazy { EpisodeDialog(requireContext()) }
    private val actorDialog by lazy { ActorAdapter(requireContext()) }
    private val permissionHelper by lazy { RxPermissions(requireActivity()) }

    companion object {}

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The guard keeps a repeated createView on the same instance from registering twice, which
        // EventBus treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        binding = FragmentToolsBinding.inflate(inflater, container, false)
        val root = binding!!.root
        // The binding was assigned just above, so setupViewPager can safely read the view pager
        // and tab layout from it.
        initData()
        setupViewPager()
        initListeners()
        AssetsUtil.configure(
            requireActivity(),
            false
        )
        return root
    }
    override fun trackPageView() {
        //页面进入
        val map =HashMap<String,Any>()
        map["page_name"] = "工具"
        // The logged-in user must already be set here, or the !! throws.
        map["is_review"] = CommonInfo.loginUser!!.is_review.toString()
        MobclickAgent.onEventObject(requireContext(), "page_view", map)
    }

    override val pages: Array<String> get() {
        return arrayOf("")
    }

    protected fun initData() {}

    fun getFragments(): ArrayList<Fragment> {
        return fragments
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in createView.
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("tool")
    }

    override fun onResume() {
        super.onResume()
        binding!!.viewPager.currentItem
        MobclickAgent.onPageStart("tool")
    }

    protected fun setupViewPager() {
        // Clearing first keeps a repeated setup from stacking duplicates, so the list always holds
        // two pages: index 0 is the speed check and index 1 is the weather page.
        fragments.clear()
        fragments.add(speedFragment)
        fragments.add(weatherFragment)
        // The order must match the fragments list, because TabTitleBinder looks titles up by page
        // index.
        val titles = arrayOf("网络测速", "天气预报")
        binding!!.viewPager.offscreenPageLimit = 1
        binding!!.viewPager.setAdapter(object : FragmentStateAdapter(getChildFragmentManager(),
            getLifecycle()) {
            override fun createFragment(position: Int): Fragment {
                // The adapter returns the existing instance held in the list rather than building
                // a new one.
                return getFragments()[position]
            }

            override fun getItemCount(): Int {
                return getFragments().size
            }
        })
        binding!!.viewPager.registerOnPageChangeCallback(PageChangeListener())
        val tabView: View = LayoutInflater.from(requireContext()).inflate(R.layout.item_tab_cont,
            binding!!.tabLayout,
            false)
        // The adapter is already set on the pager, which attach requires.
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager, TabTitleBinder(titles)).attach()
    }

    private class TabTitleBinder(val titles: Array<String>) : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            tab.setText(titles[position])
        }
    }

    protected fun initListeners() {
    }

    @Subscribe
    fun homeEvent(homeEvent: HomeEvent) {
    }

    private class PageChangeListener() : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Position 1 is the weather page, so swiping from the speed check (0) to weather (1)
            // posts TabSwitchEvent(0).
            if (position == 1) {
                EventBus.getDefault().post(TabSwitchEvent(0))
            }
        }
    }
}
