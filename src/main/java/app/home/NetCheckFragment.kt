/*
 * Shows a network check screen: a WebView loads a speed test page served from the same base URL as
 * the network client. createView registers this fragment on the default EventBus, inflates the
 * binding and then calls the setup steps in order. Each of those steps reads the binding through
 * `!!`, so the binding must be assigned first. onResume and onPause report the start and end of
 * the "netCheck" page to MobclickAgent, and onDestroy removes the EventBus registration.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import app.base.BaseFragment
import app.binding.FragmentNetCheckBinding
import app.dialogs.ActorAdapter
import app.dialogs.TipDialog
import app.dialogs.EpisodeDialog
import app.events.HomeEvent
import app.media.model.MediaPlayInfoCard
import app.util.AssetsUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.base.netreq.RetrofitManagerUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NetCheckFragment : BaseFragment<MediaPlayInfoCard, Any>() {
    private var binding: FragmentNetCheckBinding?=null
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Paired with unregister(this) in onDestroy, and both calls pass this same instance.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        binding= FragmentNetCheckBinding.inflate(inflater,container,false)
        setupViews()
        // Runs after the binding is assigned on the line above, because it reads the binding
        // through `!!`.
        loadSpeedTest()
        setupListeners()
        AssetsUtil.configure(requireActivity(),false)
        return binding!!.root
    }

    protected fun loadSpeedTest() {
        val webSettings: WebSettings = binding!!.webView.settings
        // JavaScript is switched on before loadUrl, so scripts on the loaded page can run.
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        // The path is appended to baseUrl as-is, with no handling of a trailing slash on the base.
        binding!!.webView.loadUrl(RetrofitManagerUtil.baseUrl + "/speedTest.html")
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
        MobclickAgent.onPageEnd("netCheck")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("netCheck")
    }

    override fun trackPageView() {

    }


    @Subscribe
    fun homeEvent(homeEvent: HomeEvent){
    }

    protected fun setupListeners() {

    }

    protected fun setupViews() {

    }

    /**
     * Each lazy value is built on first access, and requireContext or requireActivity throws if
     * the fragment is not attached at that moment.
     */
    private val tipDialog by lazy { TipDialog(requireContext()) }
    private val episodeDialog by lazy { EpisodeDialog(requireContext()) }
    private val actorDialog by lazy { ActorAdapter(requireContext()) }
    private val permissions by lazy { RxPermissions(requireActivity()) }

    companion object
}
