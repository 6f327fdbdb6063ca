/*
 * Builds the settings screen. It shows the menu rows that the server style config turns on and
 * sends each row's click to a handler. Handlers open activities, share text, ask for a version
 * check, clear the cache after confirmation, or flip the app-recommend flag stored in CommonInfo.
 * createView assigns the binding before applyMenuVisibility and setupListeners run, since both
 * read it through `!!`. The recommend switch background follows CommonInfo.appRecommendOpen, both
 * when it is toggled and again in each onResume. trackPageView refreshes the cache size label and
 * sends a page_view event with the review flag of the logged-in user.
 */
package app.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.base.BaseFragment
import app.binding.SettingFragmentBinding
import app.dialogs.ConfirmDialog
import app.dialogs.TipDialog
import app.dialogs.EpisodeDialog
import app.events.HomeEvent
import app.media.model.MediaPlayInfoCard
import app.media.parse.AppConfig
import app.media.parse.AppFlowController
import app.media.parse.CacheManager
import app.util.AssetsUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.AboutActivity
import com.valritix.mediacorelib.ui.activitys.CollectActivity
import com.valritix.mediacorelib.ui.activitys.FQAFeedbackActivity
import com.valritix.mediacorelib.ui.activitys.HistoryActivity
import com.valritix.mediacorelib.ui.activitys.TeenagerSetActivity
import com.valritix.mediacorelib.ui.activitys.WebActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SettingFragment : BaseFragment<MediaPlayInfoCard, Any>() {
    /**
     * Null until createView assigns it. Every use in this class dereferences it with `!!`, so any
     * of them called earlier throws.
     */
    var binding: SettingFragmentBinding?=null
        private set
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Paired with unregister(this) in onDestroy, and both calls pass this same instance.
        EventBus.getDefault().register(this)
        binding=SettingFragmentBinding.inflate(inflater,container,false)
        setupViews()
        applyMenuVisibility()
        setupListeners()
        AssetsUtil.configure(requireActivity(),false)
        return binding!!.root
    }
    protected fun setupViews() {

    }
    @Subscribe
    fun homeEvent(homeEvent: HomeEvent){

    }

    protected fun setupListeners() {
        binding!!.aboutMineRecommendLayout.setOnClickListener { toggleAppRecommend(it) }
        binding!!.aboutCacheClearLayout.setOnClickListener { clearCache(it) }
        binding!!.aboutShareAppLayout.setOnClickListener { shareApp(it) }
        binding!!.aboutWatchHistory.setOnClickListener { openHistory(it) }
        binding!!.aboutMineCollectLayout.setOnClickListener { openCollect(it) }
        binding!!.aboutProtocolPrivacy.setOnClickListener { openPrivacyPolicy(it)}
        binding!!.aboutProtocolUser.setOnClickListener { openUserAgreement(it) }
        binding!!.aboutTeenagerModelLayout.setOnClickListener { openTeenagerSet(it) }
        binding!!.aboutAppLayout.setOnClickListener { openAbout(it) }
        binding!!.aboutProtocolFeedback.setOnClickListener { openFeedback(it) }
        binding!!.aboutCheckVersionLayout.setOnClickListener { checkForUpdate(it) }
    }

    /**
     * Writes the opposite of the current flag and shows the drawable for the new value. For
     * example, if appRecommendOpen is true, it saves false and shows bg_shape_switch_off. onResume
     * applies the same mapping, so the switch keeps matching the stored flag after returning to
     * this screen.
     */
    private fun toggleAppRecommend(view: View) {
        if (CommonInfo.appRecommendOpen) {
            CommonInfo.saveAppRecommendOpen(false)
            binding!!.aboutMineRecommendSwitch.setBackgroundResource(R.drawable.bg_shape_switch_off)
        } else {
            CommonInfo.saveAppRecommendOpen(true)
            binding!!.aboutMineRecommendSwitch.setBackgroundResource(R.drawable.bg_shape_switch_on)
        }
    }

    /**
     * appInfo is asserted non-null here, so this throws if the app info has not been loaded yet.
     */
    protected fun applyMenuVisibility() {
        for (menuBean in CommonInfo.appInfo!!.styleConfig.app_center_menu_list) {
            // Each known key maps to one row, and the row is made VISIBLE only when show_arrow
            // equals "1". Rows are never hidden here, so a row that is not listed, or whose
            // show_arrow is "0", keeps the visibility from its layout. Unknown keys are ignored.
            // If a key appears more than once, any entry with "1" shows its row.
            when (menuBean.key) {
                "update" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutCheckVersionLayout.setVisibility(View.VISIBLE)
                }
                "individuality" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutMineRecommendLayout.setVisibility(View.VISIBLE)
                }
                "clear" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutCacheClearLayout.setVisibility(View.VISIBLE)
                }
                "share" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutShareAppLayout.setVisibility(View.VISIBLE)
                }
                "favorites" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutMineCollectLayout.setVisibility(View.VISIBLE)
                }
                "privacy" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutProtocolPrivacy.setVisibility(View.VISIBLE)
                }
                "agreement" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutProtocolUser.setVisibility(View.VISIBLE)
                }
                "teen" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutTeenagerModelLayout.setVisibility(View.VISIBLE)
                }
                "about" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutAppLayout.setVisibility(View.VISIBLE)
                }
                "history" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutWatchHistory.setVisibility(View.VISIBLE)
                }
                "feedback" -> {
                    if (menuBean.show_arrow=="1") binding!!.aboutProtocolFeedback.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    private fun openFeedback(view: View) {
        val i = Intent(requireContext(), FQAFeedbackActivity::class.java)
        requireContext().startActivity(i)
    }

    private fun checkForUpdate(view: View) {
        AppFlowController.checkVersionUpdate(true, requireActivity())
    }

    /**
     * A cache size of zero or less shows a toast and returns, so the confirm dialog is never built
     * or shown in that case.
     */
    private fun clearCache(view: View) {
        if (CacheManager.getCacheSize(requireContext()) <= 0) {
            Toast.makeText(requireContext(), "当前没有可清理的缓存", Toast.LENGTH_SHORT).show()
            return
        }
        // The single lazily created dialog is given new content and a new callback on every click
        // before show. Cancel does nothing; confirm clears the data and then reads the size again
        // to refresh the label.
        clearDialog.setupContent(requireActivity(), "提示", "您确定要清除缓存吗？除APP运行必须的文件和本地缓存的影视文件外都会被清除!",
            "确认", "取消", object : ConfirmDialog.ConfirmCallback {
                override fun onConfirm() {
                    CacheManager.clearAllData(requireContext())
                    binding!!.usFunCacheValue.setText(CacheManager.getFormattedCacheSize(requireContext()))
                }
                override fun onCancel() {}
            })
        clearDialog.show()
    }

    /**
     * Sends appInfo.share_info as plain text through a chooser, so the user picks the receiving
     * app. appInfo is asserted non-null, as in applyMenuVisibility.
     */
    private fun shareApp(view: View) {
        val intent_share = Intent()
        intent_share.action = Intent.ACTION_SEND
        intent_share.putExtra(Intent.EXTRA_TEXT, CommonInfo.appInfo!!.share_info)
        intent_share.type = "text/plain"
        startActivity(Intent.createChooser(intent_share, "分享"))
    }

    private fun openHistory(view: View) {
        val i = Intent(requireContext(), HistoryActivity::class.java)
        requireContext().startActivity(i)
    }

    private fun openCollect(view: View) {
        val i = Intent(requireContext(), CollectActivity::class.java)
        requireContext().startActivity(i)
    }

    /**
     * The URL is passed under the "webUrl" extra. openUserAgreement uses the same key and differs
     * only in where the URL comes from.
     */
    private fun openPrivacyPolicy(view: View) {
        val u = AppConfig.privacyPolicyUrl
        val intent2 = Intent(requireContext(), WebActivity::class.java)
        intent2.putExtra("webUrl", u)
        requireContext().startActivity(intent2)
    }

    private fun openUserAgreement(view: View) {
        val u = AppConfig.userAgreementUrl
        val intent2 = Intent(requireContext(), WebActivity::class.java)
        intent2.putExtra("webUrl", u)
        requireContext().startActivity(intent2)
    }

    private fun openTeenagerSet(view: View) {
        val i = Intent(requireContext(), TeenagerSetActivity::class.java)
        requireContext().startActivity(i)
    }

    private fun openAbout(view: View) {
        val i = Intent(requireContext(), AboutActivity::class.java)
        requireContext().startActivity(i)
    }

    /**
     * Refreshes the cache size label first, so it also updates each time this is called, not only
     * after a clear. is_review is sent as a string, and loginUser is asserted non-null, so this
     * throws when no user is set.
     */
    override fun trackPageView() {
        binding!!.usFunCacheValue.setText(CacheManager.getFormattedCacheSize(requireContext()))
        val eventValue: MutableMap<String, Any> = HashMap()
        eventValue["page_name"] = "六六-设置"
        eventValue["is_review"] = CommonInfo.loginUser!!.is_review.toString()
        MobclickAgent.onEventObject(requireContext(), "page_view", eventValue)
    }
    override val pages: Array<String> get() {
        return arrayOf("")
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // The page tag must match the one in onResume so that MobclickAgent pairs the start and
        // end of the page. It differs from the page_name sent in trackPageView.
        MobclickAgent.onPageEnd("liuliu-setting")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("liuliu-setting")
        // Re-reads the stored flag so the switch matches it when this screen returns to the
        // foreground.
        if (CommonInfo.appRecommendOpen) {
            binding!!.aboutMineRecommendSwitch.setBackgroundResource(R.drawable.bg_shape_switch_on)
        } else {
            binding!!.aboutMineRecommendSwitch.setBackgroundResource(R.drawable.bg_shape_switch_off)
        }
    }
    private val tipDialog by lazy { TipDialog(requireContext()) }
    private val episodeDialog by lazy { EpisodeDialog(requireContext()) }
    /**
     * Created the first time clearCache finds a cache size above zero, and reused for every later
     * clear after that.
     */
    private val clearDialog by lazy { ConfirmDialog(requireContext()) }
    private val permissions by lazy { RxPermissions(requireActivity()) }
    companion object
}
