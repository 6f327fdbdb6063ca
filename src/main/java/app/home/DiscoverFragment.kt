/*
 * Hosts three child fragments in a ViewPager2, with a TabLayout whose tabs take their titles from
 * a parallel string array. The child fragment instances are created when this fragment is
 * constructed. TabPagerAdapter returns them as they are and works through the child fragment
 * manager, so they live under this fragment. createView registers for EventBus, inflates the
 * binding and builds the pager, and onDestroy unregisters. Page timing and the page_view event go
 * to MobclickAgent.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.common.CommonInfo
import app.events.HomeBannersEvent
import app.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.binding.DiscoverFragmentBinding
import app.media.model.MediaPlayInfoCard

/**
 * 发现页：票房、网络检测、天气预报三个标签页
 */
class DiscoverFragment : BaseFragment<MediaPlayInfoCard?, Any?>() {
    override val pages: Array<String?>
        get() = arrayOf<String?>("")

    private var binding: DiscoverFragmentBinding? = null
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = DiscoverFragmentBinding.inflate(inflater, container, false)
        val root: FrameLayout = binding!!.getRoot()
        EventBus.getDefault().register(this)


        this.onSetupViews()
        this.initViewPager()
        this.onPostSetup()

        return root
    }

    protected fun onSetupViews() {
    }

    protected fun onPostSetup() {
    }


    protected fun initViewPager() {
        val detailFragments = ArrayList<Fragment>()
        detailFragments.clear()
        detailFragments.add(boxOfficeFragment)
        detailFragments.add(netCheckFragment)
        detailFragments.add(weatherFragment)

        // Titles are looked up by position, so this order must match detailFragments: position 1
        // gets the second title and netCheckFragment.
        val tabList = arrayOf<String?>("票房", "网络检测", "天气预报")

        // Passing childFragmentManager and this fragment's lifecycle makes the pages nested
        // fragments tied to this fragment rather than to the activity.
        val adapter = TabPagerAdapter(
            detailFragments,
            this.childFragmentManager,
            lifecycle
        )
        binding!!.viewPager.setAdapter(adapter)
        binding!!.viewPager.registerOnPageChangeCallback(PageChangeListener())
        val view =
            LayoutInflater.from(requireContext()).inflate(
                R.layout.item_tab_cont,
                binding!!.tabLayout, false
            )

        // attach() creates one tab per adapter item and keeps tab selection and page scrolling in
        // step. TabTitleStrategy names each tab as it is created.
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager,TabTitleStrategy(tabList)).attach();
    }

    class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        public override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }

    class TabTitleStrategy internal constructor(private val titles: Array<String?>): TabLayoutMediator.TabConfigurationStrategy {
        public override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            tab.setText(titles[position])
        }
    }

    class TabPagerAdapter internal constructor(
        private val fragments: ArrayList<Fragment>,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        public override fun createFragment(position: Int): Fragment {
            // Returns the same instance for a position on every call rather than building a new
            // one.
            return fragments.get(position)
        }

        public override fun getItemCount(): Int {
            return fragments.size
        }
    }

    override fun trackPageView() {
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        params.put("page_name", "发现-六六")
        // Throws through the !! if getLoginUser() returns null, so a logged-in user is required.
        params.put("is_review", CommonInfo.getLoginUser()!!.is_review.toString())
        MobclickAgent.onEventObject(requireContext(), "page_view", params)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("Discover")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("Discover")
    }

    @Subscribe
    fun homeBannersEvent(event: HomeBannersEvent) {
    }


    /**
     * Kotlin runs property initializers in declaration order during construction. These instances
     * therefore exist before createView calls initViewPager, even though they are declared last.
     */
    private var boxOfficeFragment: BoxOfficeFragment = BoxOfficeFragment()
    private var netCheckFragment: NetCheckFragment = NetCheckFragment()
    private var weatherFragment: WeatherFragment = WeatherFragment()

    companion object
}
