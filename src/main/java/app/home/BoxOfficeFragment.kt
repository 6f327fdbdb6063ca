/*
 * Shows an external box-office web page inside a fragment, with a loading overlay on top.
 * createView registers for EventBus, inflates the binding and runs initWebView, which shows the
 * overlay, enables JavaScript, starts the load and installs a client that stops links from
 * navigating. The web view's draw listener runs onWebViewDraw, which injects scripts that hide
 * page chrome and then dismisses the overlay 800 ms later. onResume and onPause bracket
 * MobclickAgent page timing under one page name, and onResume also sends a page_view event.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.common.CommonInfo
import app.events.HomeEvent
import app.base.BaseFragment
import app.util.AssetsUtil
import app.dialogs.EpisodeDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.binding.FragmentBoxOfficeBinding
import app.dialogs.ActorAdapter
import app.dialogs.TipDialog
import app.media.model.MediaPlayInfoCard

class BoxOfficeFragment : BaseFragment<MediaPlayInfoCard?, Any?>() {
    override val pages: Array<String?>
        get() = arrayOf<String?>("")

    private var binding: FragmentBoxOfficeBinding? = null

    /**
     * Lazy, so requireContext is only called on first use, after the fragment is attached; calling
     * it earlier throws.
     */
    private val tipDialogLazy: Lazy<TipDialog?> = lazy<TipDialog?> { TipDialog(requireContext()) }
    private fun hideWebPageElements() {
        try {
            // Each call runs a script that finds the first element with a class name and either
            // hides it or removes its padding. A missing element fails inside the page script,
            // while the catch only covers Kotlin-side errors such as a null binding.
            binding!!.webView.loadUrl("javascript:(function() { document.getElementsByClassName('header-box')[0].style.display='none'; })()")
            binding!!.webView.loadUrl("javascript:(function() { document.getElementsByClassName('home-content')[0].style.padding='0'; })()")
            binding!!.webView.loadUrl("javascript:(function() { document.getElementsByClassName('bottom-text')[0].style.display='none'; })()")
            binding!!.webView.loadUrl("javascript:(function() { document.getElementsByClassName('bottom-tab')[0].style.display='none'; })()")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onWebViewDraw() {
        hideWebPageElements()
        // Hiding runs first, so the overlay disappears only after the page chrome has been
        // stripped.
        binding!!.webView.postDelayed({ this.hideLoading() }, 800)
    }

    private fun hideLoading() {
        binding!!.loadingLayout.visibility = View.GONE
        binding!!.loadingView.stopLoading()
    }

    class BoxOfficeWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // 返回true不去加载url,返回false由系统去加载
            return true
        }
    }

    protected fun initWebView() {
        binding!!.loadingLayout.visibility = View.VISIBLE
        binding!!.loadingView.startLoading()
        // 启用JavaScript
        binding!!.webView.getSettings().setJavaScriptEnabled(true)
        binding!!.webView.getSettings().setUseWideViewPort(true)
        // JavaScript has to be on before the load, since hideWebPageElements works through
        // javascript: URLs.
        binding!!.webView.loadUrl("https://piaofang.maoyan.com/box-office")

        // 设置WebViewClient，拦截页面内的链接跳转
        binding!!.webView.setWebViewClient(BoxOfficeWebViewClient())
        binding!!.webView.setOnDrawListener { this.onWebViewDraw() }
        // Returning true consumes long presses, so the web view's default long-press handling
        // never runs.
        binding!!.webView.setOnLongClickListener(View.OnLongClickListener { v: View? -> true })
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        binding = FragmentBoxOfficeBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = binding!!.getRoot()


        onPrepareLayout()
        initWebView()

        onLayoutReady()
        AssetsUtil.configure(requireActivity(), false)

        return root
    }

    protected fun onPrepareLayout() {
    }

    protected fun onLayoutReady() {
    }

    override fun trackPageView() {
    }

    private val episodeDialogLazy: Lazy<EpisodeDialog?> =
        lazy { EpisodeDialog(requireContext()) }
    private val actorDialogLazy: Lazy<ActorAdapter?> =
        lazy { ActorAdapter(requireContext()) }
    private val permissionsLazy: Lazy<RxPermissions> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RxPermissions(requireActivity()) }

    @Subscribe
    fun homeEvent(event: HomeEvent) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("boxOffice")
    }

    override fun onResume() {
        super.onResume()
        // 友盟统计记录：当前Fragment页面名称
        val params: MutableMap<String?, Any?> = HashMap<String?, Any?>()
        params.put("page_name", "票房")
        // Requires a logged-in user: if getLoginUser() returns null, the !! throws here.
        params.put("is_review", CommonInfo.getLoginUser()!!.is_review.toString())
        MobclickAgent.onEventObject(requireContext(), "page_view", params)
        MobclickAgent.onPageStart("boxOffice")
    }

    companion object {
    }
}
