/*
 * Builds the "mine" screen: it inflates the layout binding, turns on the menu rows that the remote
 * style config marks with show_arrow "1", and gives each row a click action. The actions are
 * clearing the cache, sharing text, toggling recommendation, checking for updates, or opening a
 * settings or web activity. createView must run first, because every other method reads binding
 * with !!. EventBus registration in createView is paired with unregistration in onDestroy. Between
 * those two calls, HomeEvent types 1 and 2, and every onResume, set the visibility of the history
 * and favorites rows from teenager mode.
 */
package app.home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import app.base.BaseFragment
import app.binding.FragmentMineBinding
import app.dialogs.ConfirmDialog
import app.dialogs.LoadingDialog
import app.dialogs.EpisodeDialog
import app.events.HomeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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

/**
 * 详细说明：我的模块
 *
 */
class MineFragment : BaseFragment<MediaPlayInfoCard, Any>() {

    /**
     * Assigned only in createView and never reset here. Each method below dereferences it with !!,
     * so calling any of them before createView throws NullPointerException.
     */
    var binding: FragmentMineBinding? = null
        private set

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireContext()) }

    private val episodeDialog: EpisodeDialog by lazy { EpisodeDialog(requireContext()) }


    /**
     * Lazy, so it is built on first use with requireContext(), which throws if the fragment is not
     * attached. The one instance is reused and reconfigured on every clearCache call.
     */
    private val confirmDialog: ConfirmDialog by lazy {
        ConfirmDialog(requireContext())
    }

    private val permissionRequester: RxPermissions by lazy {
        RxPermissions(requireActivity())
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {

        // Registering before inflating means homeEvent may fire before binding exists. Its
        // try/catch swallows the resulting NullPointerException.
        EventBus.getDefault().register(this)
        binding = FragmentMineBinding.inflate(inflater, container, false)
        val view = binding!!.root

        // These three steps all use binding, so they must stay after the inflate on the line
        // above.
        setupViews()
        showMenuItems()
        bindClickListeners()

        AssetsUtil.configure(requireActivity(),false)

        return view
    }

    /**
     * Returns a one-element array holding an empty string.
     */
    override val pages: Array<String> get() {
        return arrayOf<String>("")

    }

    fun setupViews() {

    }

    /**
     * Refreshes the cache label, then reports a page_view analytics event. is_review comes from
     * loginUser!!, so a null user throws here.
     */
    override fun trackPageView() {
        //计算缓存
        binding!!.usFunCacheValue.setText(CacheManager.getFormattedCacheSize(requireContext()))

        val appValues: MutableMap<String, Any> = HashMap()
        appValues["page_name"] = "我的"
        appValues["is_review"] = CommonInfo.loginUser!!.is_review.toString()
        MobclickAgent.onEventObject(requireContext(), "page_view", appValues)
    }


    /***
     * 显示配置功能项
     */
    fun showMenuItems() {
        // appInfo!! throws if the app info is not loaded. Keys that are not listed below are
        // ignored. A row is only ever made visible here, never hidden. For example, {key:"clear",
        // show_arrow:"0"} leaves aboutCacheClearLayout as the layout declared it. With duplicate
        // keys, any entry whose value is "1" shows the row.
        val menuList = CommonInfo.appInfo!!.styleConfig.app_center_menu_list
        for (bean in menuList) {
            when (bean.key) {

                //检查更新
                "update" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutCheckVersionLayout.isVisible = true
                    }
                }
                //收藏
                "favorites" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutMineCollectLayout.isVisible = true
                    }
                }
                //个性化推荐
                "individuality" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutMineRecommendLayout.isVisible = true
                    }
                }
                //隐私协议
                "privacy" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutProtocolPrivacy.isVisible = true
                    }
                }
                //反馈与帮助
                "feedback" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutProtocolFeedback.isVisible = true
                    }
                }
                //青少年模式
                "teen" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutTeenagerModelLayout.isVisible = true
                    }
                }
                //关于
                "about" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutAppLayout.isVisible = true
                    }
                }
                //缓存清理
                "clear" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutCacheClearLayout.isVisible = true
                    }
                }
                //分享
                "share" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutShareAppLayout.isVisible = true
                    }
                }
                //历史
                "history" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutWatchHistory.isVisible = true
                    }
                }
                //用户协议
                "agreement" -> {
                    if (bean.show_arrow == "1") {
                        binding!!.aboutProtocolUser.isVisible = true
                    }
                }
            }
        }
    }

    fun bindClickListeners() {
        // Listeners are set on every row whether or not showMenuItems made it visible. The
        // handlers take the clicked view but do not use it. The "update" row is
        // aboutCheckVersionLayout, which calls checkForUpdate.
        binding!!.aboutMineRecommendLayout.setOnClickListener { onRecommendSwitchClick(it) }
        binding!!.aboutCacheClearLayout.setOnClickListener { clearCache(it) }
        binding!!.aboutShareAppLayout.setOnClickListener { shareApp(it) }
        binding!!.aboutWatchHistory.setOnClickListener { openHistory(it) }
        binding!!.aboutMineCollectLayout.setOnClickListener { openCollect(it) }
        binding!!.aboutProtocolPrivacy.setOnClickListener { openPrivacyPolicy(it) }
        binding!!.aboutProtocolUser.setOnClickListener { openUserAgreement(it) }
        binding!!.aboutTeenagerModelLayout.setOnClickListener { openTeenagerSettings(it) }
        binding!!.aboutAppLayout.setOnClickListener { openAbout(it) }
        binding!!.aboutProtocolFeedback.setOnClickListener { openFeedback(it) }
        binding!!.aboutCheckVersionLayout.setOnClickListener { checkForUpdate(it) }
    }

    /**
     * Flips the persisted flag and paints the switch to match. onResume paints it from the same
     * flag, so the switch stays in step after returning to this screen.
     */
    private fun onRecommendSwitchClick(v: View) {
        if (CommonInfo.appRecommendOpen) {
            CommonInfo.saveAppRecommendOpen(false)
            binding!!.aboutMineRecommendSwitch.setBackgroundResource(R.drawable.bg_shape_switch_off)
        } else {
            CommonInfo.saveAppRecommendOpen(true)
            binding!!.aboutMineRecommendSwitch.setBackgroundResource(R.drawable.bg_shape_switch_on)
        }
    }

    private fun clearCache(v: View) {
        // An empty cache (size 0 or less) shows a toast and returns without opening the dialog.
        if (CacheManager.getCacheSize(
                requireContext()
            ) <= 0L
        ) {
            Toast.makeText(requireContext(), "当前没有可清理的缓存", Toast.LENGTH_SHORT).show()
            return
        }
        confirmDialog.setupContent(
            requireActivity(),
            "提示",
            "您确定要清除缓存吗？除APP运行必须的文件和本地缓存的影视文件外都会被清除!",
            "确认",
            "取消",
            object : ConfirmDialog.ConfirmCallback {
                // Clears the data, then recomputes the label, so the displayed size reflects what
                // remains after clearing.
                override fun onConfirm() {
                    //清理缓存
                    CacheManager.clearAllData(requireContext())
                    binding!!.usFunCacheValue.setText(CacheManager.getFormattedCacheSize(requireContext()))
                }

                // Cancelling changes nothing.
                override fun onCancel() {

                }

            })
        confirmDialog.show()
    }

    private fun shareApp(v: View) {
        val sendIntent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        // The shared text is share_info from appInfo!!. The intent goes through a system chooser
        // titled 分享, so the user picks the target app.
        sendIntent.putExtra(Intent.EXTRA_TEXT, CommonInfo.appInfo!!.share_info)
        sendIntent.setType("text/plain")
        startActivity(Intent.createChooser(sendIntent, "分享"))
    }

    private fun openHistory(v: View) {
        // Started with the fragment's context rather than through the fragment's startActivity.
        val intent = Intent(requireContext(), HistoryActivity::class.java)
        requireContext().startActivity(intent)
    }

    private fun openCollect(v: View) {
        val intent = Intent(requireContext(), CollectActivity::class.java)
        requireContext().startActivity(intent)
    }

    private fun openUserAgreement(v: View) {
        val url = AppConfig.userAgreementUrl
        val intent = Intent(requireContext(), WebActivity::class.java)
        // The target URL is passed to WebActivity under the extra key "webUrl". openPrivacyPolicy
        // uses the same key with the privacy URL.
        intent.putExtra("webUrl", url)
        requireContext().startActivity(intent)
    }

    private fun openPrivacyPolicy(v: View) {
        val url = AppConfig.privacyPolicyUrl
        val intent = Intent(requireContext(), WebActivity::class.java)
        intent.putExtra("webUrl", url)
        requireContext().startActivity(intent)
    }

    private fun openTeenagerSettings(v: View) {
        val intent = Intent(requireContext(), TeenagerSetActivity::class.java)
        requireContext().startActivity(intent)
    }

    private fun openAbout(v: View) {
        val intent = Intent(requireContext(), AboutActivity::class.java)
        requireContext().startActivity(intent)
    }

    private fun openFeedback(v: View) {
        val intent = Intent(requireContext(), FQAFeedbackActivity::class.java)
        requireContext().startActivity(intent)
    }

    private fun checkForUpdate(v: View) {
        // Passes true along with the hosting activity to the shared version-check flow.
        AppFlowController.checkVersionUpdate(true, requireActivity())
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops homeEvent deliveries for the rest of this instance's life.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun homeEvent(event: HomeEvent) {
        try {
            // The nested tests reduce to this: type 1 or 2 applies the teenager rule, and null, 0
            // or any other value does nothing. Traces: type 1 fails the inner test and takes its
            // else branch, and type 2 passes the == 2 check. Both then hide history and favorites
            // when teenager mode is on, and show them when it is off. A type of 0, null or 5
            // reaches neither branch.
            if (event.type == null || event.type != 0) {
                if (event.type == null || event.type != 1) {
                    if (event.type == 2) {
                        if (CommonInfo.teenagerModelOpen) {
                            binding!!.aboutWatchHistory.isVisible = false
                            binding!!.aboutMineCollectLayout.isVisible = false

                        } else {
                            binding!!.aboutWatchHistory.isVisible = true
                            binding!!.aboutMineCollectLayout.isVisible = true
                        }
                    }
                } else {
                    if (CommonInfo.teenagerModelOpen) {
                        binding!!.aboutWatchHistory.isVisible = false
                        binding!!.aboutMineCollectLayout.isVisible = false

                    } else {
                        binding!!.aboutWatchHistory.isVisible = true
                        binding!!.aboutMineCollectLayout.isVisible = true
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Ends the "mine" page timing that onResume started, so the start and end calls pair up on
     * every pause and resume.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("mine")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("mine")
        // Here the visibility of these two rows follows only teenager mode. It is reapplied on
        // every resume, after showMenuItems has run.
        if (CommonInfo.teenagerModelOpen) {
            binding!!.aboutWatchHistory.isVisible = false
            binding!!.aboutMineCollectLayout.isVisible = false

        } else {
            binding!!.aboutWatchHistory.isVisible = true
            binding!!.aboutMineCollectLayout.isVisible = true
        }

        //计算缓存
        binding!!.usFunCacheValue.setText(CacheManager.getFormattedCacheSize(requireContext()))

        // Paints the switch from the persisted flag. This matches what onRecommendSwitchClick last
        // saved.
        if (CommonInfo.appRecommendOpen) {
            binding!!.aboutMineRecommendSwitch.setBackgroundResource(R.drawable.bg_shape_switch_on)
        } else {
            binding!!.aboutMineRecommendSwitch.setBackgroundResource(R.drawable.bg_shape_switch_off)
        }
    }

    companion object {

    }
}
