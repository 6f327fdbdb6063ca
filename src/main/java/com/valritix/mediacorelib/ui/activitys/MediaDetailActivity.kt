/*
 * Runs a media detail screen: it parses a play-info JSON from the intent, picks the first site and
 * shows a loading state. It then releases the player, re-creates it, and builds a two-tab pager
 * holding a MediaPlayFragment and a MediaDetailFragment. Play results arrive on EventBus as
 * MediaPlayDataEvent codes, and mediaPlayDataEvent either plays the URL, shows the empty view, or
 * asks for another site. postPlayStateEvents and requestNextEpisode send MediaPlayEventBus
 * requests back out. PlayerHolder callbacks drive the loading flags, the load-time and analytics
 * reports, the fullscreen layout and auto-advance. Shared flags such as playing, started, paused,
 * inPip and ignoreNextEvent keep these paths, the MSG_DELAY watch timer and the picture-in-picture
 * controls in step with the lifecycle methods.
 */
package com.valritix.mediacorelib.ui.activitys

import android.app.AppOpsManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.liteav.demo.superplayer.SuperPlayerView
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.base.base.YXBaseActivity
import com.valritix.mediacorelib.base.netreq.RetrofitManagerUtil
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeJsonObjBean
import com.valritix.mediacorelib.bean.MediaPlayInfoBean
import com.valritix.mediacorelib.bean.MediaPlaySiteBean
import com.valritix.mediacorelib.bean.ProjectionScreenDeviceBean
import com.valritix.mediacorelib.common.CommonInfo

import databinding.MediaDetailBinding

import app.dialogs.ConfirmDialog
import app.dialogs.LoadingDialog
import app.dialogs.ProjectionDeviceDialog

import app.events.MediaClickEvent
import app.events.MediaInfoDataEvent
import app.events.MediaPlayDataEvent
import app.events.MediaPlayEventBus

import app.home.MediaDetailFragment
import app.home.MediaPlayFragment

import json.JsonHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import java.text.DecimalFormat

import app.media.parse.AppConfig
import app.media.parse.AppFlowController
import app.media.parse.MediaApiRepository
import app.media.parse.MediaPlayUrlFetcher
import utils.NetworkHelper
import app.media.parse.PlayerHolder
import app.media.parse.ProjectionManager

class MediaDetailActivity : YXBaseActivity() {
    lateinit var binding: MediaDetailBinding
    /**
     * The dialogs are created lazily on first use, so building the activity does not inflate them,
     * and each is bound to this activity as its context.
     */
    val deviceDialog: ProjectionDeviceDialog by lazy { ProjectionDeviceDialog(this) }
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    val confirmDialog: ConfirmDialog by lazy { ConfirmDialog(this) }
    /**
     * Time of the last accepted site-switch click. A rejected click leaves it unchanged, so a run
     * of rapid taps is measured from the first accepted one.
     */
    private var lastClickTime: Long = 0
    /**
     * Milliseconds of play counted by onTimerExpired, 1000 per call, toward
     * AppConfig.intervalMillis. It goes back to 0 only in the reportWatch callback.
     */
    var skipTime = 0L
    /**
     * Start of the current load, set each time loading begins. Every load-time report subtracts it
     * from the current time.
     */
    var startTime = 0L
    /**
     * Start of the cast device search. searchProjectionDevices keeps polling only within 15000 ms
     * of it.
     */
    var castStartTime = 0L
    /**
     * Progress callbacks counted since the last successful start. onPlaying acts only when this is
     * above zero, so at least one progress callback must come first.
     */
    var progressCount = 0L
    /**
     * Raised by onPlayTimeEnd and read by onPlayEnd, which counts an end only when this exceeds 1
     * and then resets it to 0.
     */
    var playTime = 0L
    /**
     * True while a load is in progress. It is set when loading starts and cleared when playback
     * begins or when the empty view replaces the loading view. onPlaying and onPause read it.
     */
    var playing = false
    /**
     * When true, mediaPlayDataEvent drops exactly one event and clears the flag.
     */
    var ignoreNextEvent = false
    /**
     * Set by the first player error of a load, so onError reports and switches sites only once for
     * that load.
     */
    var loadFailed = false
    /** "pl_id/mpl_id" of each source that failed in the player since one last played. */
    val failedSources = HashSet<String>()
    /**
     * When true, onResume neither resumes the player nor restarts the watch timer.
     */
    var suppressResume = false
    /**
     * True once onPlaying has revealed the player. Most MediaPlayDataEvent branches clear it, so
     * onResume does not resume a source that never played.
     */
    var started = false
    /**
     * Set before entering picture-in-picture and kept in step by onPictureInPictureModeChanged.
     * While it is true, onPause skips pausing the player and onResume skips resuming it.
     */
    private var inPip = false
    var projectionDevice: ProjectionScreenDeviceBean? = null
    private var detailFragment: MediaPlayFragment? = null
    private var introFragment: MediaDetailFragment? = null
    /**
     * Broadcast actions for the PiP buttons, built from the app package name. buildPipActions
     * sends them and mediaActionReceiver handles them.
     */
    val playAction = AppConfig.appPackage + ".video.pip.PLAY"
    val pauseAction = AppConfig.appPackage + ".video.pip.PAUSE"
    val fastForwardAction = AppConfig.appPackage + ".video.pip.FAST_FORWARD"
    val rewindAction = AppConfig.appPackage + ".video.pip.REWIND"
    /**
     * Shared by the PiP controls, the player callbacks and the lifecycle methods. buildPipActions
     * reads it to choose between the play and the pause button.
     */
    var paused = false
    /**
     * The current info, site and episode, written only inside this activity. Many handlers read
     * them with !!, so each must be set before those handlers run.
     */
    var mediaPlayInfo: MediaPlayInfoBean? = null
        private set
    var mediaPlaySite: MediaPlaySiteBean? = null
        private set
    var mediaPlayEpisode: MediaPlayEpisodeBean? = null
        private set
    /**
     * A single builder is reused for every PiP update. Each rebuild keeps the 16:9 ratio and
     * replaces only the actions.
     */
    val pipParamsBuilder = PictureInPictureParams.Builder()
    /**
     * Last position reported by onProgressChange. The PiP rewind and fast-forward buttons seek 10
     * units away from it, in the units that callback uses.
     */
    var currentPosition = 0L
    /**
     * Progress as a percentage string with two decimals, rewritten on every progress callback.
     */
    var progressText = "0.00"
    /**
     * Cleared at the start of each MediaPlayDataEvent. It becomes "noneSite" when there is no
     * site, and otherwise the event URL on the error and success paths.
     */
    var playUrl = ""
        private set
    /**
     * Handles the four PiP broadcasts. Play and pause flip paused before rebuilding the actions,
     * so the middle button swaps its icon and target, and they start or stop the MSG_DELAY timer
     * along with the player. Example: with currentPosition at 120, fast-forward seeks to 130 and
     * rewind seeks to 110.
     */
    private val mediaActionReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action ?: return
                if (action == playAction) {
                    paused = false
                    pipParamsBuilder.setAspectRatio(Rational(16, 9)).setActions(buildPipActions())
                        .build()
                    setPictureInPictureParams(pipParamsBuilder.build())
                    PlayerHolder.resume()
                    sendDelayedMessage(MSG_DELAY, 1000L)
                } else if (action == pauseAction) {
                    paused = true
                    pipParamsBuilder.setAspectRatio(Rational(16, 9)).setActions(buildPipActions())
                        .build()
                    setPictureInPictureParams(pipParamsBuilder.build())
                    PlayerHolder.pausePlay()
                    removeMessage(MSG_DELAY)
                } else if (action == fastForwardAction) {
                    PlayerHolder.seekTo(currentPosition + 10)
                } else if (action == rewindAction) {
                    PlayerHolder.seekTo(currentPosition - 10)
                }
            }
        }

    /**
     * Pager pages in tab order. The adapter reads this list, and loadMediaFromJson swaps in a new
     * empty list on each load.
     */
    var detailFragments: ArrayList<Fragment> = ArrayList<Fragment>()
        private set


    /**
     * Runs a full load. It parses the JSON (a parse failure leaves mediaPlayInfo null), reports
     * the detail view and registers the PiP receiver. It then picks the first site, or posts a -12
     * event when there is none, shows the loading view and releases the player. initPlayer runs
     * 150 ms later on the main thread, so the new player is built only after the old one was
     * stopped and released.
     */
    private fun loadMediaFromJson(json: String) {
        Log.i("MDADEV", "DDD::ACTION_PLAY:::" + playAction)
        detailFragments = ArrayList()
        CommonInfo.saveMediaClickType("detail")
        var bean: MediaPlayInfoBean? = null
        try {
            bean = JsonHelper.JsonCodec.gsonBuilder().create()
                .fromJson<MediaPlayInfoBean?>(json, MediaPlayInfoBean::class.java)
        } catch (ignored: Exception) {
        }

        this.mediaPlayInfo = bean
        reportVideoDetail()
        // Android 14 (API 34) requires a runtime receiver to declare whether it is exported.
        // RECEIVER_NOT_EXPORTED stops it from receiving other apps' broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val filter = IntentFilter()
            filter.addAction(playAction)
            filter.addAction(pauseAction)
            filter.addAction(fastForwardAction)
            filter.addAction(rewindAction)
            registerReceiver(mediaActionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            val filter = IntentFilter()
            filter.addAction(playAction)
            filter.addAction(pauseAction)
            filter.addAction(fastForwardAction)
            filter.addAction(rewindAction)
            registerReceiver(mediaActionReceiver, filter)
        }
        // With one site there is nothing to switch to, so the button hides. With no sites, the -12
        // event is posted, and mediaPlayDataEvent turns it into the no-site empty view.
        if (this.mediaPlayInfo!!.sites.size > 0) {
            this.mediaPlaySite = this.mediaPlayInfo!!.sites[0]
            if (this.mediaPlayInfo!!.sites.size == 1) {
                binding.siteSwitchButton.visibility = View.GONE
            } else {
                binding.siteSwitchButton.visibility = View.VISIBLE
            }
            binding.siteNameText.text = this.mediaPlaySite!!.site_name
        } else {
            val info = MediaInfoBean()
            EventBus.getDefault()
                .post(
                    MediaPlayDataEvent(
                        0,
                        "none",
                        "",
                        -12,
                        info
                    )
                )
            binding.siteSwitchButton.visibility = View.GONE
            binding.siteNameText.visibility = View.GONE
        }
        // Clears the overlay listeners, then shows the loading state: the player is hidden, the
        // error layout is visible with its loading animation, and the empty view is hidden.
        binding.fullscreenLayout.setOnClickListener(null)
        binding.errorLayout.setOnClickListener(null)
        binding.emptyLayout.setOnClickListener(null)
        binding.playerLayout.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
        binding.emptyLayout.visibility = View.GONE
        binding.loadingView.startLoading()
        // Marks the start of this load and that it is in progress. onPlaying and the failure
        // branches measure elapsed time from here.
        startTime = System.currentTimeMillis()
        playing = true
        PlayerHolder.pausePlay()
        PlayerHolder.stopPlay()
        PlayerHolder.release()

        binding.errorLayout.postDelayed({ this.initPlayer(json) }, 150L)
    }

    /**
     * Site switching is throttled. A click within 2000 ms of the last accepted one only shows a
     * toast. Example: after an accepted click at 10000, a click at 11500 gives 1500, which is
     * within 2000, so it is rejected; a click at 12100 passes.
     */
    private fun bindClickListeners() {
        binding.backButton.setOnClickListener { finish() }
        binding.siteSwitchButton.setOnClickListener {
            if (System.currentTimeMillis() - lastClickTime <= 2000) {
                val toast = Toast.makeText(this, "操作频繁，请稍后再试", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            postPlayStateEvents()
        }
    }


    // 切换到下一个站点
    private fun postPlayStateEvents() {
        // Finds the current site's position by pl_id. The last match wins, and the position stays
        // 0 if nothing matches. That position goes to AppFlowController.getNextMediaSite, and the
        // result is packed with the info and the current episode.
        var bean = MediaPlayEpisodeJsonObjBean()
        bean.mediaPlayInfoBean = this.mediaPlayInfo
        var currentIndex = 0;
        for (site in   mediaPlayInfo!!.sites) {
            if (mediaPlaySite!!.pl_id == site.pl_id) {
                currentIndex = mediaPlayInfo!!.sites.indexOf(site)
            }
        }
        val nextMediaSite = AppFlowController.getNextMediaSite(currentIndex, this.mediaPlayInfo!!)

        bean.mediaPlaySiteBean  = nextMediaSite;
        bean.mediaPlayEpisodeBean = this.mediaPlayEpisode;
        val info = MediaInfoBean()
        info.mediaPlaySiteBean = nextMediaSite
        info.playEpisodeBean = this.mediaPlayEpisode
        // The -2 event is handled by mediaPlayDataEvent in this activity, which mutes and pauses the
        // player and shows the loading state. The MediaPlayEventBus that follows carries the next
        // site.
        EventBus.getDefault()
            .post(
                MediaPlayDataEvent(
                    0, "", "", -2, info
                )
            )
        EventBus.getDefault().post(MediaPlayEventBus(0, null, bean))
    }

    /**
     * Sends a video_detail analytics event. news_type maps to a label: 1 and 11 share one label,
     * while 2, 12, 13, 14, 15 and 18 each have their own, and any other value gets the fallback.
     * Any exception, including a null mediaPlayInfo from a failed parse, is caught, so reporting
     * never stops the load.
     */
    private fun reportVideoDetail() {
        val config: MutableMap<String, Any> = HashMap()
        try {
            config.put("video_id", this.mediaPlayInfo!!.detail.news_id.toString())
            config.put("video_title", this.mediaPlayInfo!!.detail.title)
            val type = this.mediaPlayInfo!!.detail.news_type
            when (type) {
                1 -> {
                    config.put("video_type", "电影")
                }

                11 -> {
                    config.put("video_type", "电影")
                }

                2 -> {
                    config.put("video_type", "视频")
                }

                12 -> {
                    config.put("video_type", "电视剧")
                }

                13 -> {
                    config.put("video_type", "综艺")
                }

                14 -> {
                    config.put("video_type", "少儿")
                }

                15 -> {
                    config.put("video_type", "动漫")
                }

                18 -> {
                    config.put("video_type", "花絮")
                }

                else -> {
                    config.put("video_type", "未分类")
                }
            }
            config.put("page_from", AppConfig.homePage)
            MobclickAgent.onEventObject(this, "video_detail", config)
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Uses the same type mapping as reportVideoDetail and adds site, episode number, status (1
     * from onPlaying, 0 from the failure paths), load time, IP, channel and user fields. A null
     * site, episode or loginUser throws at its !!, the exception is swallowed, and no event is
     * sent.
     */
    private fun reportPlayDetail(status: Int, loadTime: Long) {
        val config: MutableMap<String, Any> = HashMap()
        try {
            config.put("video_id", this.mediaPlayInfo!!.detail.news_id.toString())
            config.put("video_title", this.mediaPlayInfo!!.detail.title)
            val type = this.mediaPlayInfo!!.detail.news_type
            when (type) {
                1 -> {
                    config.put("video_type", "电影")
                }

                11 -> {
                    config.put("video_type", "电影")
                }

                2 -> {
                    config.put("video_type", "视频")
                }

                12 -> {
                    config.put("video_type", "电视剧")
                }

                13 -> {
                    config.put("video_type", "综艺")
                }

                14 -> {
                    config.put("video_type", "少儿")
                }

                15 -> {
                    config.put("video_type", "动漫")
                }

                18 -> {
                    config.put("video_type", "花絮")
                }

                else -> {
                    config.put("video_type", "未分类")
                }
            }
            config.put("video_stie", this.mediaPlaySite!!.site_name)
            config.put("video_episode", this.mediaPlayEpisode!!.playlink_num.toString())
            config.put("is_ok", status.toString())
            config.put("load_time", loadTime.toString())
            config.put("ip", NetworkHelper.getIpAddress(this))
            config.put("channel", AppConfig.appChannel)
            config.put("ad_channel", CommonInfo.loginUser!!.ad_channel)
            config.put("city_name", CommonInfo.loginUser!!.city_name)
            MobclickAgent.onEventObject(this, "play_detail", config)
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Creates the player inside playerLayout, then the two pages. The play fragment gets the info
     * and chosen site as JSON with no episode in it, and the intro page gets the raw JSON.
     */
    private fun initPlayer(mediaPlayInfoJson: String) {
        PlayerHolder.init(this, binding.playerLayout)
        val event = MediaPlayEpisodeJsonObjBean()
        event.mediaPlayInfoBean = this.mediaPlayInfo
        event.mediaPlaySiteBean = this.mediaPlaySite
        val json = JsonHelper.JsonCodec.toJson(event)
        this.detailFragment = MediaPlayFragment.newInstance(0, json)
        this.introFragment = MediaDetailFragment.newInstance(0, mediaPlayInfoJson)
        detailFragments.clear()
        detailFragments.add(this.detailFragment!!)
        detailFragments.add(this.introFragment!!)
        val tabs = arrayOf("详情", "简介")
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate the play
        // fragment.
        binding.viewPager.offscreenPageLimit = 2
        // The adapter hands back the instances held in detailFragments instead of building new
        // ones, so the activity keeps direct references to both pages.
        binding.viewPager.adapter =
            object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
                override fun getItemCount(): Int {
                    return detailFragments.size
                }

                override fun createFragment(position: Int): Fragment {
                    return detailFragments.get(position)
                }
            }
        // Each tab gets a custom view. Position 0 starts highlighted because it is selected first,
        // and TabColorListener recolors titles on later changes. The listener is added before
        // attach.
        val tabLayoutMediator = TabLayoutMediator(
            binding.tabLayout, binding.viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                val inflate = LayoutInflater.from(this).inflate(R.layout.item_tab_cont, null, false)
                val title = inflate.findViewById<TextView>(R.id.tabTitle)
                title.text = tabs[position]
                if (position == 0) {
                    title.setTextColor(Color.parseColor("#4B66AE"))
                } else {
                    title.setTextColor(Color.parseColor("#666666"))
                }
                tab.setCustomView(inflate)
            }
        )
        this.binding.tabLayout.addOnTabSelectedListener(TabColorListener())
        tabLayoutMediator.attach()

        PlayerHolder.setViewCallback(object :
            SuperPlayerView.OnSuperPlayerViewCallback {

            // Clears the dialog's device list, starts projection, begins a search timed from
            // castStartTime, then shows the device dialog.
            override fun onCastButtonClick() {
                castStartTime = System.currentTimeMillis()
                deviceDialog.setScreenDevices(null)
                ProjectionManager.start(this@MediaDetailActivity)
                this@MediaDetailActivity.searchProjectionDevices()
                deviceDialog.showWithListener(this@MediaDetailActivity, ProjectionDeviceCallback(this@MediaDetailActivity))
            }

            override fun onClickFloatCloseBtn() {
                finish()
            }

            override fun onClickSmallReturnBtn() {
                finish()
            }

            override fun onError(errorCode: Int) {
                // loadFailed limits the error report and site switch to one per load. It is
                // cleared when a source is handed to the player and in onPlaying, so repeated
                // errors from the same source are ignored. A source that failed before ends the
                // switching, so sites that all fail are tried once each, not round and round.
                if (loadFailed || !failedSources.add("${mediaPlaySite!!.pl_id}/${mediaPlayEpisode!!.mpl_id}")) return
                val loadTime = System.currentTimeMillis() - startTime
                reportPlayDetail(0, loadTime)
                MediaApiRepository.recordLoadTime(
                    mediaPlayInfo!!.detail!!.news_id,
                    mediaPlaySite!!.pl_id,
                    mediaPlayEpisode!!.mpl_id,
                    loadTime,
                    mediaPlayEpisode!!.playlink_num,
                    5
                ) { }
                loadFailed = true
                // Takes the same path as the manual site switch, so a failed source moves on to
                // whichever site AppFlowController returns.
                postPlayStateEvents()
            }

            override fun onPipButtonClick() {
                AppFlowController.checkOverlayPermission(this@MediaDetailActivity, PipPermissionChecker(this@MediaDetailActivity))
            }

            // The player is not touched here. Only paused and the MSG_DELAY timer follow the
            // button.
            override fun onPlayButtonClick() {
                if (!paused) {
                    paused = true
                    removeMessage(MSG_DELAY)
                } else {
                    this@MediaDetailActivity.paused = false
                    this@MediaDetailActivity.sendDelayedMessage(MSG_DELAY, 1000L)
                }
            }

            // An end counts only when playTime exceeds 1, meaning at least two onPlayTimeEnd calls
            // since the last reset. Types 12, 14, 15 and 18, which reportVideoDetail labels
            // series, kids, animation and extras, go straight to the next episode. Other types
            // only stop the timer.
            override fun onPlayEnd() {
                if (playTime > 1) {
                    this@MediaDetailActivity.paused = true
                    this@MediaDetailActivity.removeMessage(MSG_DELAY)
                    val type = mediaPlayInfo!!.detail!!.news_type
                    val finished = type == 12 || type == 14 || type == 15 || type == 18
                    this@MediaDetailActivity.playTime = 0
                    if (finished) {
                        this@MediaDetailActivity.requestNextEpisode()
                    }
                }
            }

            override fun onPlayNextClick() {
                this@MediaDetailActivity.requestNextEpisode()
            }

            override fun onPlayTimeEnd() {
                this@MediaDetailActivity.playTime = playTime + 1
            }

            // The body runs once per load, because it needs a progress callback, a load in
            // progress and a site, and it clears playing itself. It unmutes (the -2 path muted),
            // reveals the player, clears the failure guards, reports load time with status 1 and
            // starts the watch timer.
            override fun onPlaying() {
                with(this@MediaDetailActivity) {
                    if (progressCount > 0 && playing && mediaPlaySite != null) {
                        started = true
                        ignoreNextEvent = false
                        loadFailed = false
                        failedSources.clear()
                        progressCount = 0
                        playing = false
                        paused = false
                        PlayerHolder.setMute(false)
                        with(binding) {
                            this.errorLayout.visibility = View.GONE
                            this.loadingView.stopLoading()
                            this.playerLayout.visibility = View.VISIBLE
                            this.emptyLayout.visibility = View.GONE
                        }
                        val loadTime = System.currentTimeMillis() - startTime
                        reportPlayDetail(1, loadTime)
                        MediaApiRepository.recordLoadTime(
                            mediaPlayInfo!!.detail!!.news_id,
                            mediaPlaySite!!.pl_id,
                            mediaPlayEpisode!!.mpl_id,
                            loadTime,
                            mediaPlayEpisode!!.playlink_num,
                            1
                        ) { }
                        this@MediaDetailActivity.sendDelayedMessage(MSG_DELAY, 1000L)
                    }
                }
            }

            // The percentage is computed in floating point, so a zero duration gives a non-finite
            // value rather than throwing. Example: current 30 and duration 120 give 25.0, stored
            // as "25.00%".
            override fun onProgressChange(current: Long, duration: Long) {
                with(this@MediaDetailActivity) {
                    progressCount++
                    currentPosition = current
                    val decimalFormat = DecimalFormat("#0.00")
                    var df =
                        decimalFormat.format(current * 1.0 / duration * 100)
                    this@MediaDetailActivity.progressText = "$df%"
                }
            }

            override fun onStartFloatWindowPlay() {}

            override fun onStartFullScreenPlay() {
                // Width is MATCH_PARENT. The height is then set to the full screen height,
                // and all four overlapping layouts get the same params so they stay aligned.
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.height = JsonHelper.JsonCodec.getScreenHeight(this@MediaDetailActivity)
                with(binding) {
                    this.playerLayout.layoutParams = params
                    this.errorLayout.layoutParams = params
                    this.emptyLayout.layoutParams = params
                    this.fullscreenLayout.layoutParams = params
                    this.headerLayout.visibility = View.GONE
                }
                PlayerHolder.setImmersiveMode(this@MediaDetailActivity, true)
            }

            // Restores the inline height from R.dimen.size520 and shows the header again. It then
            // posts MediaPlayEventBus code 4 with the current info, site and episode.
            override fun onStopFullScreenPlay() {
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.height =
                    this@MediaDetailActivity.getResources().getDimensionPixelSize(R.dimen.size520)
                with(binding) {
                    this.playerLayout.layoutParams = params
                    this.errorLayout.layoutParams = params
                    this.emptyLayout.layoutParams = params
                    this.fullscreenLayout.layoutParams = params
                    this.headerLayout.visibility = View.VISIBLE
                }
                PlayerHolder.setImmersiveMode(this@MediaDetailActivity, false)
                val event = MediaPlayEpisodeJsonObjBean()
                event.mediaPlayInfoBean = this@MediaDetailActivity.mediaPlayInfo
                event.mediaPlaySiteBean = this@MediaDetailActivity.mediaPlaySite
                event.mediaPlayEpisodeBean = this@MediaDetailActivity.mediaPlayEpisode
                EventBus.getDefault().post(MediaPlayEventBus(4, mediaPlayEpisode, event))
            }

            override fun onShowCacheListClick() {}
        })
    }

    /**
     * Polls for devices for 15 seconds after the cast click. An empty result inside that window
     * schedules MSG_REPEAT in 1000 ms. An empty result after it stops polling and shows an empty
     * list, and any found devices stop polling and are shown. Example: a cast click at 0 and an
     * empty result at 16000 end the search.
     */
    fun searchProjectionDevices() {
        ProjectionManager.observeDevices { devices ->
            var currentTime = System.currentTimeMillis()
            if ((currentTime - castStartTime <= 15000L && devices.size <= 0)) {
                sendDelayedMessage(MSG_REPEAT, 1000)
            } else if (currentTime - castStartTime > 15000L && devices.size <= 0) {
                removeMessage(MSG_REPEAT)
                this@MediaDetailActivity.deviceDialog.setScreenDevices(ArrayList())
            } else {
                removeMessage(MSG_REPEAT)
                this@MediaDetailActivity.deviceDialog.setScreenDevices(devices)
            }
        }
    }

    /**
     * Builds the buttons in the order rewind, play/pause, fast-forward. While playing, the middle
     * button shows the pause icon and sends pauseAction; while paused, it shows the play icon and
     * sends playAction. The local playAction declared below shadows the field, so the intent built
     * before it still reads the field.
     */
    fun buildPipActions(): ArrayList<RemoteAction> {
        val playIntent = Intent(if (!paused) pauseAction else playAction)
        // Android 12 and later require a mutability flag. Request codes 0, 2 and 3 keep the three
        // PendingIntents apart, and FLAG_UPDATE_CURRENT refreshes an existing one in place.
        val playPendingIntent = PendingIntent.getBroadcast(
            this,
            0, playIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val playAction = RemoteAction(
            Icon.createWithResource(
                this,
                if (!paused) R.drawable.icon_video_pause else R.drawable.play
            ),
            "Play Or Pause",
            "Play Or Pause the video",
            playPendingIntent
        )
        val retreatIntent = Intent(rewindAction)
        val retreatPendingIntent = PendingIntent.getBroadcast(
            this,
            2, retreatIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val retreatAction = RemoteAction(
            Icon.createWithResource(this, R.drawable.icon_video_retreat),
            "Retreat",
            "Retreat video",
            retreatPendingIntent
        )
        val speedIntent = Intent(fastForwardAction)
        val speedPendingIntent = PendingIntent.getBroadcast(
            this,
            3, speedIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val speedAction = RemoteAction(
            Icon.createWithResource(this, R.drawable.icon_video_speed),
            "Speed",
            "Speed video",
            speedPendingIntent
        )
        val actions = ArrayList<RemoteAction>()
        actions.add(retreatAction)
        actions.add(playAction)
        actions.add(speedAction)
        return actions
    }


    /**
     * Matches the event's episode site against each site's site field, not pl_id. The last match
     * wins, and with no match mediaPlaySite keeps its old value. It then refreshes the switch
     * button and the site name the same way loadMediaFromJson does.
     */
    private fun updateSiteSelection(event: MediaPlayDataEvent) {
        for (s in this.mediaPlayInfo!!.sites) {
            if (s.site == event.info.playEpisodeBean!!.site) {
                this.mediaPlaySite = s
            }
        }
        val siteCount = this.mediaPlayInfo!!.sites.size
        if (siteCount > 0) {
            if (this.mediaPlayInfo!!.sites.size == 1) {
                this.binding.siteSwitchButton.visibility = View.GONE
            } else {
                this.binding.siteSwitchButton.visibility = View.VISIBLE
            }
            this.binding.siteNameText.text = this.mediaPlaySite!!.site_name
        } else {
            this.binding.siteSwitchButton.visibility = View.GONE
            this.binding.siteNameText.visibility = View.GONE
        }
    }

    /**
     * Sets inPip before entering. onUserLeaveHint runs before onPause, so the onPause that follows
     * leaves the player running in the small window.
     */
    fun enterPipMode() {
        CommonInfo.saveMediaClickType("other")
        inPip = true
        pipParamsBuilder.setAspectRatio(Rational(16, 9)).setActions(buildPipActions()).build()
        enterPictureInPictureMode(pipParamsBuilder.build())
    }

    /**
     * Runs the device search again, which decides whether another MSG_REPEAT is scheduled.
     */
    override fun onTimerTick() {
        searchProjectionDevices()
    }

    /**
     * Adds 1000 ms per call. When skipTime equals AppConfig.intervalMillis, it sends reportWatch
     * and reschedules only in that callback, which also resets skipTime; otherwise it reschedules
     * MSG_DELAY 1000 ms out. Example: with an interval of 5000, the fifth call reports.
     */
    override fun onTimerExpired() {
        skipTime += 1000
        if (skipTime == AppConfig.intervalMillis) {
            MediaApiRepository.reportWatch(
                mediaPlayInfo!!.detail.news_id,
                mediaPlayEpisode!!.mpl_id
            ) {
                skipTime = 0
                sendDelayedMessage(MSG_DELAY, 1000)
            }
        } else {
            sendDelayedMessage(MSG_DELAY, 1000)
        }
    }

    /**
     * Keeps the screen on until onDestroy and sizes the header to the status bar height. It then
     * logs a page view and loads from the mediaPlayInfoJson extra, using an empty string when the
     * extra is missing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        this.binding = MediaDetailBinding.inflate(layoutInflater)
        setContentView(this.binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.height = JsonHelper.JsonCodec.getStatusBarHeight(this)
        binding.headerLayout.setLayoutParams(params)
        binding.backButton.setOnClickListener {
            finish()
        }
        val config: MutableMap<String, Any> = HashMap()
        config.put("page_name", "播放详情")
        config.put("is_review", CommonInfo.loginUser!!.is_review.toString())
        MobclickAgent.onEventObject(this, "page_view", config)

        val json = intent.getStringExtra("mediaPlayInfoJson") ?: ""
        loadMediaFromJson(json)
        bindClickListeners()
    }


    /**
     * The central handler for play results. For every code it first resets paused and playUrl and
     * takes the event's episode and matching site. Codes -12, -4, -6 and -7 end in the empty view,
     * while -2, -11, -5, -9 and -1 only update state. Any other code either tries the next site
     * when the URL ends in .html or plays event.url.
     */
    @Subscribe
    fun mediaPlayDataEvent(event: MediaPlayDataEvent) {
        if (this.ignoreNextEvent) {
            this.ignoreNextEvent = false
            return
        }
        this.paused = false
        this.playUrl = ""
        this.mediaPlayEpisode = event.info.playEpisodeBean
        for (s in this.mediaPlayInfo!!.sites) {
            if (s.site == event.info.playEpisodeBean!!.site) {
                this.mediaPlaySite = s
                event.info.mediaPlaySiteBean = this.mediaPlaySite
            }
        }
        // Code -2 comes from a site switch. It mutes and pauses the player, stops the timer and
        // shows the loading view for the new attempt.
        if (event.code == -2) {
            this.started = false
            PlayerHolder.setMute(true)
            this.ignoreNextEvent = false
            PlayerHolder.pausePlay()
            this.removeMessage(MSG_DELAY)

            this.updateSiteSelection(event)
            this.binding.playerLayout.setVisibility(View.GONE)
            this.binding.errorLayout.setVisibility(View.VISIBLE)
            this.binding.emptyLayout.setVisibility(View.GONE)
            this.binding.loadingView.startLoading()
            this.startTime = System.currentTimeMillis()
            this.playing = true
        } else if (event.code == -11) {
            this.started = false

            this.ignoreNextEvent = false
            this.playing = true
            this.updateSiteSelection(event)
        } else if (event.code == -12) {
            this.started = false

            this.ignoreNextEvent = false
            // playUrl "noneSite" marks this state. The empty view replaces the loading view 20 ms
            // later.
            this.playUrl = "noneSite"
            val loadTime = System.currentTimeMillis() - this.startTime
            AppConfig.setPlayErrorMsg("该作品没有站点")
            // Records zero ids with status 6, since there is neither a site nor an episode.
            MediaApiRepository.recordLoadTime(
                this.mediaPlayInfo!!.detail!!.news_id,
                0,
                0,
                loadTime,
                0,
                6,
            ) { }
            PlayerHolder.pausePlay()
            this.removeMessage(MSG_DELAY)
            Toast.makeText(this, "当前作品没有站点", Toast.LENGTH_SHORT).show()
            this.binding.errorContainer.postDelayed(
                {
                    this@MediaDetailActivity.binding.errorLayout.setVisibility(View.GONE)
                    this@MediaDetailActivity.binding.playerLayout.setVisibility(View.GONE)
                    this@MediaDetailActivity.binding.loadingView.stopLoading()
                    this@MediaDetailActivity.playing = false
                    this@MediaDetailActivity.binding.emptyLayout.setVisibility(View.VISIBLE)
                },
                20L
            )
            this.binding.errorCloseButton.setOnClickListener { finish() }
            this.binding.errorActionButton.setOnClickListener {
                val toast = Toast.makeText(this, "当前作品没有站点", Toast.LENGTH_SHORT)
                toast.show()
            }
        } else if (event.code == -5) {
            this.started = false

            this.ignoreNextEvent = false
            this.paused = true
            this.updateSiteSelection(event)
            Toast.makeText(this, "当前已是最后一集", Toast.LENGTH_SHORT).show()
        } else if (event.code == -9) {
            this.started = false

            this.ignoreNextEvent = false
            val loadTime = System.currentTimeMillis() - this.startTime
            this.reportPlayDetail(0, loadTime)
            MediaApiRepository.recordLoadTime(
                this.mediaPlayInfo!!.detail!!.news_id,
                this.mediaPlaySite!!.pl_id,
                this.mediaPlayEpisode!!.mpl_id,
                loadTime,
                this.mediaPlayEpisode!!.playlink_num,
                3
            ) { }
        } else if (event.code == -1) {
            updateSiteSelection(event)
            if (this.mediaPlayInfo!!.sites.size > 0) {
                if (this.mediaPlayInfo!!.sites.size == 1) {
                    this.binding.siteSwitchButton.visibility = View.GONE
                } else {
                    this.binding.siteSwitchButton.visibility = View.VISIBLE
                }

                if (event.status == "show") {
                    this.binding.siteNameText.visibility = View.VISIBLE
                } else {
                    this.binding.siteNameText.visibility = View.GONE
                }

            } else {
                this.binding.siteSwitchButton.visibility = View.GONE
                this.binding.siteNameText.visibility = View.GONE
            }

        } else if (event.code == -4) {
            this.started = false
            updateSiteSelection(event)
            this.playUrl = event.url
            this.ignoreNextEvent = false
            val loadTime = System.currentTimeMillis() - this.startTime
            this.reportPlayDetail(0, loadTime)
            MediaApiRepository.recordLoadTime(
                this.mediaPlayInfo!!.detail!!.news_id,
                this.mediaPlaySite!!.pl_id,
                this.mediaPlayEpisode!!.mpl_id,
                loadTime,
                this.mediaPlayEpisode!!.playlink_num,
                3
            ) { }
            PlayerHolder.pausePlay()
            this.removeMessage(MSG_DELAY)

            Toast.makeText(this, "当前已是最后一个站点，该站点无法正常播放", Toast.LENGTH_SHORT).show()
            this.binding.errorContainer.postDelayed(
                {
                    this@MediaDetailActivity.binding.errorLayout.setVisibility(View.GONE)
                    this@MediaDetailActivity.binding.playerLayout.setVisibility(View.GONE)
                    this@MediaDetailActivity.binding.loadingView.stopLoading()
                    this@MediaDetailActivity.playing = false
                    this@MediaDetailActivity.binding.emptyLayout.setVisibility(View.VISIBLE)
                },
                20L
            )
            this.binding.errorCloseButton.setOnClickListener { finish() }
            this.binding.errorActionButton.setOnClickListener {
                if (!event.url.startsWith("http")) {
                    Toast.makeText(this, "当前已是最后一个站点，该站点无法正常播放", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("webUrl", event.url)
                    this.startActivity(intent)
                }
            }
        } else if (event.code == -6 || event.code == -7) {
            this.started = false

            this.playUrl = event.url
            this.ignoreNextEvent = false
            val loadTime = System.currentTimeMillis() - this.startTime
            this.reportPlayDetail(0, loadTime)
            MediaApiRepository.recordLoadTime(
                this.mediaPlayInfo!!.detail!!.news_id,
                this.mediaPlaySite!!.pl_id,
                this.mediaPlayEpisode!!.mpl_id,
                loadTime,
                this.mediaPlayEpisode!!.playlink_num,
                3
            ) { }
            PlayerHolder.pausePlay()
            this.removeMessage(MSG_DELAY)

            Toast.makeText(this, "该站点无法正常播放", Toast.LENGTH_SHORT).show()
            this.updateSiteSelection(event)
            this.binding.errorContainer.postDelayed(
                {
                    this@MediaDetailActivity.binding.playerLayout.setVisibility(View.GONE)
                    this@MediaDetailActivity.binding.errorLayout.setVisibility(View.GONE)
                    this@MediaDetailActivity.binding.loadingView.stopLoading()
                    this@MediaDetailActivity.playing = false
                    this@MediaDetailActivity.binding.emptyLayout.setVisibility(View.VISIBLE)
                },
                20L
            )
            this.binding.errorCloseButton.setOnClickListener { finish() }
            this.binding.errorActionButton.setOnClickListener {
                if (!event.url.startsWith("http")) {
                    Toast.makeText(this, "当前已是最后一个站点，该站点无法正常播放", Toast.LENGTH_SHORT)
                        .show()
                } else {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("webUrl", event.url)
                    this.startActivity(intent)
                }
            }
        } else if (event.info.playEpisodeBean!!.type > 0 && event.url.endsWith(".html") && event.info.mediaPlaySiteBean != null) {
            val mediaPlayEventPre = MediaPlayEpisodeJsonObjBean()
            mediaPlayEventPre.mediaPlayInfoBean = this.mediaPlayInfo
            var index = 0
            for (s in this.mediaPlayInfo!!.sites) {
                if (s.site == event.info.playEpisodeBean!!.site) {
                    index = this.mediaPlayInfo!!.sites.indexOf(s) + 1
                }
            }
            if (index == this.mediaPlayInfo!!.sites.size) {
                this.started = false

                this.ignoreNextEvent = false
                this.updateSiteSelection(event)
                PlayerHolder.pausePlay()
                this.removeMessage(MSG_DELAY)



                Toast.makeText(this, "当前已是最后一个站点", Toast.LENGTH_SHORT).show()

                val loadTime = System.currentTimeMillis() - this.startTime
                this.reportPlayDetail(0, loadTime)
                MediaApiRepository.recordLoadTime(
                    this.mediaPlayInfo!!.detail!!.news_id,
                    this.mediaPlaySite!!.pl_id,
                    this.mediaPlayEpisode!!.mpl_id,
                    loadTime,
                    this.mediaPlayEpisode!!.playlink_num,
                    3
                ) { }
                this.binding.errorContainer.postDelayed(
                    {
                        this@MediaDetailActivity.binding.errorLayout.setVisibility(View.GONE)
                        this@MediaDetailActivity.binding.playerLayout.setVisibility(View.GONE)
                        this@MediaDetailActivity.binding.loadingView.stopLoading()
                        this@MediaDetailActivity.playing = false
                        this@MediaDetailActivity.binding.emptyLayout.setVisibility(View.VISIBLE)
                    },
                    20L
                )
                this.binding.errorCloseButton.setOnClickListener { finish() }
                this.binding.errorActionButton.setOnClickListener {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("webUrl", event.url)
                    this.startActivity(intent)
                }
            } else if (event.info.playEpisodeBean!!.type > 0) {
                this.started = false

                this.ignoreNextEvent = false
                this.updateSiteSelection(event)
                mediaPlayEventPre.mediaPlaySiteBean = this.mediaPlayInfo!!.sites[index]
                mediaPlayEventPre.mediaPlayEpisodeBean = this.mediaPlayEpisode



                // 自动跳转站点
                val loadTime = System.currentTimeMillis() - this.startTime
                this.reportPlayDetail(0, loadTime)
                MediaApiRepository.recordLoadTime(
                    this.mediaPlayInfo!!.detail!!.news_id,
                    this.mediaPlaySite!!.pl_id,
                    this.mediaPlayEpisode!!.mpl_id,
                    loadTime,
                    this.mediaPlayEpisode!!.playlink_num,
                    3
                ) { }
                EventBus.getDefault().post(MediaPlayEventBus(5, null, mediaPlayEventPre))
            } else {
                this.updateSiteSelection(event)
                PlayerHolder.pausePlay()
                this.removeMessage(MSG_DELAY)
                this.binding.errorLayout.setVisibility(View.GONE)


                this.binding.loadingView.stopLoading()
                this.playing = false
                this.binding.emptyLayout.setVisibility(View.VISIBLE)
                this.binding.errorCloseButton.setOnClickListener { finish() }
                this.binding.errorActionButton.setOnClickListener {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("webUrl", event.url)
                    this.startActivity(intent)
                }
            }
        } else {
            // The success path shows the player and clears the stored error message before
            // playback starts.
            this.binding.playerLayout.setVisibility(View.VISIBLE)
            this.binding.errorLayout.setVisibility(View.GONE)
            this.binding.emptyLayout.setVisibility(View.GONE)
            this.binding.loadingView.stopLoading()
            AppConfig.setPlayErrorMsg("")

            // Start position precedence is curPlayTime if positive, then the episode's start, then
            // 0. Example: curPlayTime 0 and start 90 give 90, and the skip-intro toast below
            // appears.
            if (event.info.curPlayTime > 0) {
                PlayerHolder.setStartTime(event.info.curPlayTime)
            } else {
                if (event.info.playEpisodeBean!!.start > 0) {
                    PlayerHolder.setStartTime(event.info.playEpisodeBean!!.start)
                } else {
                    PlayerHolder.setStartTime(0)
                }
            }
            this.mediaPlayEpisode = event.info.playEpisodeBean
            this.updateSiteSelection(event)
            val eventPre = MediaPlayEpisodeJsonObjBean()
            eventPre.mediaPlayInfoBean = this.mediaPlayInfo
            eventPre.mediaPlaySiteBean = this.mediaPlaySite
            eventPre.mediaPlayEpisodeBean = this.mediaPlayEpisode
            // Code 1 announces the episode now playing. It is posted before playVideo starts the
            // source.
            EventBus.getDefault().post(MediaPlayEventBus(1, mediaPlayEpisode, eventPre))
            // The next MediaPlayDataEvent after a playVideo call is dropped once, by the check at
            // the top of mediaPlayDataEvent. Every other branch clears the flag, so only this success
            // path arms it.
            this.ignoreNextEvent = true
            // Each new source clears the guard that limits onError to one switch per load.
            this.loadFailed = false
            PlayerHolder.playVideo(event.url, event.status, event.code)
            if (event.info.curPlayTime <= 0 && event.info.playEpisodeBean!!.start > 0) {
                this.binding.tabLayout.postDelayed(
                    {
                        val toast = Toast.makeText(this@MediaDetailActivity, "以为您跳过片头", Toast.LENGTH_SHORT)
                        toast.show()
                    },
                    20L
                )
            }
            this.playUrl = event.url
        }

    }


    /**
     * Type 1 carries a new info JSON. The player and timer stop and the whole load runs again, and
     * any other type is ignored.
     */
    @Subscribe
    fun mediaInfoDataEvent(event: MediaInfoDataEvent) {
        if (event.type == 1) {
            this.paused = false
            PlayerHolder.pausePlay()
            this.removeMessage(MSG_DELAY)
            loadMediaFromJson(event.json)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Tears down in this order: EventBus, player stop, stored error message, PiP receiver, both
     * timers and any other queued messages, player release, MediaPlayUrlFetcher's pending
     * requests, and keep-screen-on.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        PlayerHolder.stopPlay()
        AppConfig.setPlayErrorMsg("")
        unregisterReceiver(mediaActionReceiver)
        removeMessage(MSG_REPEAT)
        removeMessage(MSG_DELAY)
        this.clearMessages()
        PlayerHolder.release()
        MediaPlayUrlFetcher.cancelUrlCalls()
        MediaPlayUrlFetcher.cancelEpisodeCalls()
        MediaPlayUrlFetcher.cancelEpisodeExtendUrl()
        MediaPlayUrlFetcher.cancelDsxCalls()
        MediaPlayUrlFetcher.cancelRrCalls()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * A new intent reloads this activity in place from its JSON, through the same path as
     * initView.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val json = intent.getStringExtra("mediaPlayInfoJson") ?: ""

        loadMediaFromJson(json)
    }

    /**
     * If the PiP app-op is not allowed, leaving always pauses. If it is allowed, pausing is
     * skipped while inPip, because the player keeps running in the window. A load still in
     * progress has its time so far recorded with status 0, using zero ids when there is no site or
     * episode.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("playDetail");
        val appOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
        val mode = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
            applicationInfo.uid, packageName
        )
        if (mode != AppOpsManager.MODE_ALLOWED) {
            PlayerHolder.pausePlay()
            this.paused = true
            this.removeMessage(MSG_DELAY)
            if (this.playing) {
                val loadTime = System.currentTimeMillis() - this.startTime
                if (this.mediaPlaySite == null || this.mediaPlayEpisode == null) {
                    AppConfig.setPlayErrorMsg("该作品没有站点")
                    MediaApiRepository.recordLoadTime(
                        this.mediaPlayInfo!!.detail!!.news_id,
                        0,
                        0,
                        loadTime,
                        0,
                        0
                    ) { }
                } else {
                    MediaApiRepository.recordLoadTime(
                        this.mediaPlayInfo!!.detail!!.news_id,
                        this.mediaPlaySite!!.pl_id,
                        this.mediaPlayEpisode!!.mpl_id,
                        loadTime,
                        this.mediaPlayEpisode!!.playlink_num,
                        0
                    ) { }
                }
            }
        } else {
            if (!this.inPip) {
                this.paused = true
                PlayerHolder.pausePlay()
                this.removeMessage(MSG_DELAY)

                if (this.playing) {
                    val loadTime = System.currentTimeMillis() - this.startTime
                    if (this.mediaPlaySite == null || this.mediaPlayEpisode == null) {
                        AppConfig.setPlayErrorMsg("该作品没有站点")
                        MediaApiRepository.recordLoadTime(
                            this.mediaPlayInfo!!.detail!!.news_id,
                            0,
                            0,
                            loadTime,
                            0,
                            0
                        ) { }
                    } else {
                        MediaApiRepository.recordLoadTime(
                            this.mediaPlayInfo!!.detail!!.news_id,
                            this.mediaPlaySite!!.pl_id,
                            this.mediaPlayEpisode!!.mpl_id,
                            loadTime,
                            this.mediaPlayEpisode!!.playlink_num,
                            0
                        ) { }
                    }
                }
            }
        }
        // The base URL is reset both here and in onResume.
        RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue)
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Entering hides the header and turns on immersive mode. Leaving reverses both.
        if (isInPictureInPictureMode) {
            binding.headerLayout.visibility = View.GONE
            this.inPip = true
            PlayerHolder.setImmersiveMode(this, true)
        } else {
            binding.headerLayout.visibility = View.VISIBLE
            this.inPip = false
            PlayerHolder.setImmersiveMode(this, false)
            // Closing or expanding the PiP window leaves the player paused, and the watch timer
            // with it.
            PlayerHolder.pausePlay()
            this.paused = true
            this.removeMessage(MSG_DELAY)
        }
    }

    /**
     * Resumes only if playback had started and suppressResume is false; the else-if condition is
     * the same test written with negations. When PiP is allowed, the player is not resumed while
     * inPip, because it was never paused. In both cases, a paused timer restarts 1000 ms out.
     */
    override fun onResume() {
        super.onResume()
        AppConfig.homePage = "播放详情推荐列表"
        MobclickAgent.onPageStart("playDetail");
        CommonInfo.saveMediaClickType("detail")
        val appOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
        val checkOp = appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
            applicationInfo.uid, packageName
        )
        if (checkOp == AppOpsManager.MODE_ALLOWED) {
            if (!this.suppressResume && this.started) {
                if (!this.inPip) {
                    PlayerHolder.resume()
                }
                if (this.paused) {
                    this.paused = false
                    this.sendDelayedMessage(MSG_DELAY, 1000)
                }
            }
        } else if (!(this.suppressResume || !this.started)) {
            if (this.paused) {
                this.paused = false
                this.sendDelayedMessage(MSG_DELAY, 1000)
            }
            PlayerHolder.resume()
        }
        RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue)
    }


    override fun onStop() {
        super.onStop()
        val appOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
        appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
            applicationInfo.uid, packageName
        )
    }


    /**
     * Entering PiP when the user leaves depends on the overlay permission, not on the PiP app-op
     * checked in onPause and onResume.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (Settings.canDrawOverlays(this)) {
            enterPipMode()
        }
    }

    /**
     * Type 1 finishes the activity and removes its task from recents, and other types are ignored.
     */
    @Subscribe
    fun pipModeEvent(event: MediaClickEvent) {
        if (event.type == 1) {
            finishAndRemoveTask()
        }
    }

    /**
     * Posts MediaPlayEventBus code 3 with the current info, site and episode. The next button and
     * the auto-advance in onPlayEnd both call it.
     */
    fun requestNextEpisode() {
        val mediaPlayEventPre = MediaPlayEpisodeJsonObjBean()
        mediaPlayEventPre.mediaPlayInfoBean = this.mediaPlayInfo
        mediaPlayEventPre.mediaPlaySiteBean = this.mediaPlaySite
        mediaPlayEventPre.mediaPlayEpisodeBean = this.mediaPlayEpisode
        EventBus.getDefault().post(MediaPlayEventBus(3, mediaPlayEpisode, mediaPlayEventPre))
    }

    override fun initData() {
    }

    // 选中的标签标题高亮显示
    private class TabColorListener : TabLayout.OnTabSelectedListener {
        /**
         * Uses the same colors as tab creation: #4B66AE when selected and #666666 when not.
         * Reselecting a tab changes nothing.
         */
        override fun onTabSelected(tab: TabLayout.Tab) {
            tab.customView?.findViewById<TextView>(R.id.tabTitle)
                ?.setTextColor(Color.parseColor("#4B66AE"))
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            tab.customView?.findViewById<TextView>(R.id.tabTitle)
                ?.setTextColor(Color.parseColor("#666666"))
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * Message codes for sendDelayedMessage and removeMessage. MSG_REPEAT drives the device-search
     * polling, and MSG_DELAY drives the one-second watch timer.
     */
    companion object {
        // 投屏设备搜索轮询
        internal const val MSG_REPEAT = 1

        // 播放计时
        private const val MSG_DELAY = 3
    }


}
