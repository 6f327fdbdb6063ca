/*
 * Coordinates app-wide flows from one companion object: parental "teenager" mode timing and its
 * background service, startup dialogs and version updates, the overlay permission, opening media
 * details, and finding a playable URL for an episode. All state lives in companion vars, so every
 * caller shares the same crack-mode flags, service intent, download flag and mediaAllowed switch.
 * Playback resolution picks a fetcher path by the episode's crack_type, marks that mode active,
 * cancels pending fetcher requests of the other kinds, and ignores any callback that returns after
 * a different mode has started. Its callback carries either a URL or the next site to try. Update
 * downloads run through downloadApk into a progress dialog and then the APK installer.
 */
package app.media.parse

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.dialogs.ActorAdapter
import app.dialogs.ConfirmDialog
import app.dialogs.PopupDialog
import app.dialogs.TeenagerTipDialog
import app.download.DownloadListener
import app.download.DownloadManager
import app.events.HomeEvent
import app.events.MediaClickEvent
import app.events.MediaInfoDataEvent
import app.events.UiActionEvent
import app.install.ApkInstaller
import io.reactivex.disposables.CompositeDisposable
import json.JsonHelper
import app.util.TimeUtils
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.base.netreq.RetrofitManagerUtil
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.bean.MediaPlayEpisodeBean
import com.valritix.mediacorelib.bean.MediaPlayInfoBean
import com.valritix.mediacorelib.bean.MediaPlaySiteBean
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.service.TeenagerModelTimeService
import com.valritix.mediacorelib.ui.activitys.MediaDetailActivity
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * Only the companion object holds behaviour; instances add nothing to AppConfig.
 */
class AppFlowController : AppConfig() {
    companion object Actions {

        /**
         * resolvePlayback leaves exactly one of these flags true when it starts a crack fetch.
         * Each fetch callback reads the other four and drops its result if any of them has been
         * set since.
         */
        var crackMode1Active = false
        var crackMode2Active = false
        var crackMode3Active = false
        var crackMode4Active = false
        var crackMode5Active = false
        /**
         * Set by the download listener's onStart and cleared by onFinish. While it is true,
         * downloadUpdate and downloadApk return without doing anything.
         */
        private var downloading = false

        //停止青少年模式
        fun stopTeenagerMode(context: FragmentActivity) {
            // Adds the time since teenagerModelStartTime to today's stored total. For example, if
            // the mode started at 10:00 with 20 minutes already used and it is stopped at 10:30,
            // 50 minutes is saved (the values are milliseconds).
            val currentTime = System.currentTimeMillis()
            val usedSinceStart = currentTime - CommonInfo.teenagerModelStartTime
            val todayTotalUsed = CommonInfo.teenagerModelTodayUsedTime + usedSinceStart
            CommonInfo.saveTeenagerModelTodayUsedTime(todayTotalUsed)
            // Saves the stop tag and the closed flag, then stops the service. The service is
            // stopped only if prepareServiceIntent ran earlier.
            CommonInfo.saveTeenagerModelSetTag("stop")
            CommonInfo.saveTeenagerModelOpen(false)
            stopTeenagerService(context)
            EventBus.getDefault().post(HomeEvent(2))
        }

        //检查版本更新
        fun checkVersionUpdate(
            showNoUpdate: Boolean,
            context: FragmentActivity,
        ) {
            // Needs CommonInfo.appInfo to be loaded, because the !! throws if it is null. An
            // update is offered only when the server versionCode is greater than appCode.
            if (appCode < CommonInfo.appInfo!!.versionCode) {
                // A force_update value of 1 uses ActorAdapter, which gets a single button label,
                // so the only choice is to update. Any other value uses a two-button ConfirmDialog
                // that can be dismissed.
                if (CommonInfo.appInfo!!.force_update == 1) {
                    val confirmDialog = ActorAdapter(context)
                    confirmDialog.setupContent(
                        context,
                        "更新提示",
                        CommonInfo.appInfo!!.content,
                        "立即更新",
                        object : ActorAdapter.ConfirmDialogListener {
                            override fun onConfirm() {
                                downloadUpdate(context)
                            }
                        }
                    )
                    confirmDialog.show()
                } else {
                    val confirmDialog = ConfirmDialog(context)
                    confirmDialog.setupContent(
                        context,
                        "更新提示",
                        CommonInfo.appInfo!!.content,
                        "立即更新",
                        "以后再说",
                        object : ConfirmDialog.ConfirmCallback {
                            override fun onConfirm() {
                                downloadUpdate(context)
                            }

                            override fun onCancel() {


                            }
                        }
                    )
                    confirmDialog.show()

                }
            } else {
                // showNoUpdate lets a manual check tell the user the app is current.
                // checkStartupDialogs passes false and calls in only when an update exists.
                if (showNoUpdate) {
                    Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show()
                }
            }

        }

        /**
         * Shows at most one dialog at launch, in this order of priority: the teenager-mode tip,
         * then the update prompt, then the server popup.
         */
        fun checkStartupDialogs(context: FragmentActivity) {

            // Resets the daily usage counters when teenagerModelUsedTime is not today, so usage is
            // counted per day.
            if (!TimeUtils.isToday(CommonInfo.teenagerModelUsedTime)) {
                CommonInfo.saveTeenagerModelTodayUsedTime(0)
                //青少年时间按天计算
                CommonInfo. saveTeenagerModelStartTime(0)
            }
            // The tip appears only when the mode is off, the user has not chosen to skip it
            // forever, and the user has not skipped it today.
            if (!CommonInfo.teenagerModelOpen && !CommonInfo.teenagerModelPopSkipForever && !TimeUtils.isToday(
                    CommonInfo.teenagerModelSkipTime
                )
            ) {


                val teenagerTipDialog = TeenagerTipDialog(context)
                teenagerTipDialog.setupActions(context)
                teenagerTipDialog.show()
            } else {
                // The update check is reached only if the tip is not shown, so a user who sees the
                // tip gets no update prompt on that launch.
                if (appCode < CommonInfo.appInfo!!.versionCode) {
                    checkVersionUpdate(false, context)
                } else {
                    // An appPopup.status of 1 turns on the server-configured popup. It is shown
                    // only when there is no pending update.
                    if (CommonInfo.appInfo!!.appPopup.status == 1) {
                        PopupDialog(context).showPopup()
                    }

                }
            }
        }

        //检查悬浮窗权限
        fun checkOverlayPermission(context: Activity, okPermission: () -> Unit) {
            // If the permission is missing, okPermission is not called here. The settings result
            // comes back to the activity with request code 2001 and has to be handled there.
            if (!Settings.canDrawOverlays(context)) {
                val confirmDialog = ConfirmDialog(context)
                confirmDialog.setupContent(
                    context,
                    "权限提示",
                    "该功能需要开启悬浮窗",
                    "确认",
                    "取消",
                    object : ConfirmDialog.ConfirmCallback {
                        override fun onConfirm() {
                            // The package: URI opens the overlay setting for this app instead of
                            // the full app list.
                            val intent = Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:${context.packageName}")
                            )
                            context.startActivityForResult(intent, 2001)
                        }

                        override fun onCancel() {
                        }
                    }
                )
                confirmDialog.show()
            } else {
                okPermission.invoke()
            }
        }

        /**
         * Null until prepareServiceIntent runs. startTeenagerService and stopTeenagerService do
         * nothing before that, so prepareServiceIntent must be called first.
         */
        var serviceIntent: Intent? = null
        /**
         * When false, openMediaDetail posts UiActionEvent(1) and loads nothing.
         */
        var mediaAllowed = true
        fun prepareServiceIntent(context: FragmentActivity) {
            // The intent is built once and reused, so stopService targets the same service
            // component that startService started.
            if (serviceIntent == null) {
                serviceIntent = Intent(context, TeenagerModelTimeService::class.java)
            }
        }

        //开启青少年服务
        fun startTeenagerService(context: FragmentActivity) {
            if (serviceIntent != null) {
                context.startService(serviceIntent)
            }
        }


        //主动停止青少年服务
        fun stopTeenagerService(context: FragmentActivity) {
            if (serviceIntent != null) {
                context.stopService(serviceIntent)
            }
        }


        //按解析类型获取播放地址，获取失败时切换到下一个站点
        fun resolvePlayback(
            mediaPlayEpisodeBean: MediaPlayEpisodeBean,
            curMediaPlaySiteBean: MediaPlaySiteBean,
            mediaPlayInfoBean: MediaPlayInfoBean,
            onResult: (nextSite: MediaPlaySiteBean?, url: String?) -> Unit
        ) {
            // onResult(null, url) gives a playable address. onResult(site, null) asks the caller
            // to retry with that site. onResult(null, null) means no next site could be taken. A
            // crack_type outside 0 to 5 never calls onResult.
            val fetcher = MediaPlayUrlFetcher
            when (mediaPlayEpisodeBean.crack_type) {
                5 -> {
                    // An empty crack_json skips fetching and moves straight to the next site.
                    if (mediaPlayEpisodeBean.crack_json.isNotEmpty()) {
                        // Marking mode 5 and clearing the other flags makes callbacks from earlier
                        // modes discard their results.
                        crackMode5Active = true
                        crackMode3Active = false
                        crackMode1Active = false
                        crackMode2Active = false
                        crackMode4Active = false
                        // Cancels the fetcher's pending requests of the other kinds before
                        // starting this one.
                        fetcher.cancelUrlCalls()
                        fetcher.cancelEpisodeCalls()
                        fetcher.cancelEpisodeExtendUrl()
                        fetcher.cancelDsxCalls()
                        fetcher.fetchCrackedUrls(mediaPlayEpisodeBean) { result ->
                            if (!crackMode1Active && !crackMode2Active && !crackMode3Active && !crackMode4Active) {
                                // Reached only if no other mode started while this request was in
                                // flight. Otherwise the result is dropped and onResult is never
                                // called for this request.
                                crackMode5Active = false
                                // Points the shared Retrofit base URL back at
                                // CommonInfo.baseHostValue once the result arrives, so later API
                                // calls use that host.
                                RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue)
                                if (result.size <= 0) {
                                    // Finds the current site by its site field. If no site
                                    // matches, currentIndex stays 0.
                                    var currentIndex = 0
                                    mediaPlayInfoBean.sites.forEach {
                                        if (it.site == curMediaPlaySiteBean.site) {
                                            currentIndex = mediaPlayInfoBean.sites.indexOf(it)
                                        }
                                    }
                                    // currentIndex is always below sites.size, so nextIndex is
                                    // always currentIndex + 1. With sites A, B, C and current B,
                                    // the next site is C. With current C the index is 3, the
                                    // lookup throws, and the catch reports (null, null). An empty
                                    // list throws at index 0 the same way.
                                    val nextIndex =
                                        if (currentIndex < mediaPlayInfoBean.sites.size) currentIndex + 1 else 0
                                    try {
                                        onResult(mediaPlayInfoBean.sites[nextIndex], null)
                                    } catch (e: Exception) {
                                        onResult(null, null)
                                    }
                                } else {
                                    // Only the first resolved entry's surl is used.
                                    onResult(null, result[0].surl)
                                }
                            }
                        }
                    } else {
                        // Uses the same next-site rule as the empty-result branch above.
                        var currentIndex = 0
                        mediaPlayInfoBean.sites.forEach {
                            if (it.site == curMediaPlaySiteBean.site) {
                                currentIndex = mediaPlayInfoBean.sites.indexOf(it)
                            }
                        }
                        val nextIndex =
                            if (currentIndex < mediaPlayInfoBean.sites.size) currentIndex + 1 else 0
                        try {
                            onResult(mediaPlayInfoBean.sites[nextIndex], null)
                        } catch (e: Exception) {
                            onResult(null, null)
                        }

                    }
                }

                4 -> {
                    if (mediaPlayEpisodeBean.url_list.size > 0) {
                        // A ready http address in url_list is returned at once, without changing
                        // any crack flag or cancelling pending requests.
                        if (mediaPlayEpisodeBean.url_list[0].surl.startsWith("http")) {
                            onResult(null, mediaPlayEpisodeBean.url_list[0].surl)
                            return
                        }
                    }
                    // Mode 4 resolves through resolveExtendUrls using the whole episode bean.
                    crackMode4Active = true
                    crackMode3Active = false
                    crackMode1Active = false
                    crackMode2Active = false
                    crackMode5Active = false
                    fetcher.cancelUrlCalls()
                    fetcher.cancelEpisodeCalls()
                    fetcher.cancelDsxCalls()
                    fetcher.cancelRrCalls()
                    fetcher.resolveExtendUrls(mediaPlayEpisodeBean) { urls ->
                        if (!crackMode1Active && !crackMode2Active && !crackMode3Active && !crackMode5Active) {
                            crackMode4Active = false
                            RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue)
                            // An empty list moves to the next site by the same index rule as mode
                            // 5, including the (null, null) result past the last site.
                            if (urls.size <= 0) {
                                var currentIndex = 0
                                mediaPlayInfoBean.sites.forEach {
                                    if (it.site == curMediaPlaySiteBean.site) {
                                        currentIndex = mediaPlayInfoBean.sites.indexOf(it)
                                    }
                                }
                                val nextIndex =
                                    if (currentIndex < mediaPlayInfoBean.sites.size) currentIndex + 1 else 0
                                try {
                                    onResult(mediaPlayInfoBean.sites[nextIndex], null)
                                } catch (e: Exception) {
                                    onResult(null, null)
                                }

                            } else {
                                onResult(null, urls[0].surl)
                            }
                        }
                    }

                }

                3 -> {
                    // Mode 3 resolves from web_url and crack_module rather than the whole episode.
                    crackMode3Active = true
                    crackMode1Active = false
                    crackMode2Active = false
                    crackMode4Active = false
                    crackMode5Active = false
                    fetcher.cancelUrlCalls()
                    fetcher.cancelEpisodeExtendUrl()
                    fetcher.cancelDsxCalls()
                    fetcher.cancelRrCalls()
                    fetcher.fetchLvdyEpisodeUrls(mediaPlayEpisodeBean.web_url, mediaPlayEpisodeBean.crack_module) { urls ->
                        if (!crackMode1Active && !crackMode2Active && !crackMode4Active && !crackMode5Active) {
                            crackMode3Active = false
                            RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue)
                            // An empty result falls back to the next site, following the same rule
                            // as the other modes.
                            if (urls.size <= 0) {
                                var currentIndex = 0
                                mediaPlayInfoBean.sites.forEach {
                                    if (it.site == curMediaPlaySiteBean.site) {
                                        currentIndex = mediaPlayInfoBean.sites.indexOf(it)
                                    }
                                }
                                val nextIndex =
                                    if (currentIndex < mediaPlayInfoBean.sites.size) currentIndex + 1 else 0
                                try {
                                    onResult(mediaPlayInfoBean.sites[nextIndex], null)
                                } catch (e: Exception) {
                                    onResult(null, null)
                                }

                            } else {
                                onResult(null, urls[0].surl)
                            }
                        }
                    }

                }

                2 -> {
                    // Mode 2 also resolves from web_url and crack_module, through
                    // fetchEpDetailUrls.
                    crackMode2Active = true
                    crackMode1Active = false
                    crackMode3Active = false
                    crackMode4Active = false
                    crackMode5Active = false
                    fetcher.cancelEpisodeCalls()
                    fetcher.cancelEpisodeExtendUrl()
                    fetcher.cancelDsxCalls()
                    fetcher.cancelRrCalls()
                    fetcher.fetchEpDetailUrls(mediaPlayEpisodeBean.web_url, mediaPlayEpisodeBean.crack_module) { urls ->
                        if (!crackMode1Active && !crackMode3Active && !crackMode4Active && !crackMode5Active) {
                            crackMode2Active = false
                            RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue)
                            // An empty result falls back to the next site, following the same rule
                            // as the other modes.
                            if (urls.size <= 0) {
                                var currentIndex = 0
                                mediaPlayInfoBean.sites.forEach {
                                    if (it.site == curMediaPlaySiteBean.site) {
                                        currentIndex = mediaPlayInfoBean.sites.indexOf(it)
                                    }
                                }
                                val nextIndex =
                                    if (currentIndex < mediaPlayInfoBean.sites.size) currentIndex + 1 else 0
                                try {
                                    onResult(mediaPlayInfoBean.sites[nextIndex], null)
                                } catch (e: Exception) {
                                    onResult(null, null)
                                }

                            } else {
                                onResult(null, urls[0].surl)
                            }
                        }
                    }

                }

                1 -> {
                    // Mode 1 resolves the whole episode through resolveDsxExtendUrls.
                    crackMode1Active = true
                    crackMode2Active = false
                    crackMode3Active = false
                    crackMode4Active = false
                    crackMode5Active = false
                    fetcher.cancelUrlCalls()
                    fetcher.cancelEpisodeCalls()
                    fetcher.cancelEpisodeExtendUrl()
                    fetcher.cancelRrCalls()
                    fetcher.resolveDsxExtendUrls(mediaPlayEpisodeBean) { urls ->
                        if (!crackMode2Active && !crackMode3Active && !crackMode4Active && !crackMode5Active) {
                            crackMode1Active = false
                            RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue)
                            // An empty result falls back to the next site, following the same rule
                            // as the other modes.
                            if (urls.size <= 0) {
                                var currentIndex = 0
                                mediaPlayInfoBean.sites.forEach {
                                    if (it.site == curMediaPlaySiteBean.site) {
                                        currentIndex = mediaPlayInfoBean.sites.indexOf(it)
                                    }
                                }
                                val nextIndex =
                                    if (currentIndex < mediaPlayInfoBean.sites.size) currentIndex + 1 else 0
                                try {
                                    onResult(mediaPlayInfoBean.sites[nextIndex], null)
                                } catch (e: Exception) {
                                    onResult(null, null)
                                }

                            } else {
                                onResult(null, urls[0].surl)
                            }
                        }
                    }

                }

                0 -> {
                    // The direct mode cancels all five request groups and leaves every crack flag
                    // unchanged.
                    fetcher.cancelUrlCalls()
                    fetcher.cancelEpisodeCalls()
                    fetcher.cancelEpisodeExtendUrl()
                    fetcher.cancelDsxCalls()
                    fetcher.cancelRrCalls()
                    // If url_list has entries or there is no web_url, returns the first direct
                    // URL, which is null when the list is empty. Otherwise returns the current
                    // site together with its web_url.
                    if (mediaPlayEpisodeBean.url_list.size > 0 || mediaPlayEpisodeBean.web_url.isEmpty()) {
                        onResult(null, mediaPlayEpisodeBean.url_list.getOrNull(0)?.surl)
                    } else {
                        onResult(curMediaPlaySiteBean, mediaPlayEpisodeBean.web_url)
                    }
                }
            }
        }

        fun getNextMediaSite(
            currentIndex: Int,
            mediaPlayInfoBean: MediaPlayInfoBean
        ): MediaPlaySiteBean? {
            // Wraps around. With 3 sites, index 2 gives sites[0] and index 1 gives sites[2]. An
            // empty list gives null. Unlike the index rule in resolvePlayback, this never steps
            // past the last site.
            val nextIndex = when {
                mediaPlayInfoBean.sites.size > 0 -> {
                    if (currentIndex < mediaPlayInfoBean.sites.size - 1) currentIndex + 1 else 0
                }

                else -> null
            }
            return if (nextIndex != null) {
                mediaPlayInfoBean.sites[nextIndex]
            } else {
                null
            }
        }


        fun openMediaDetail(context: Context, media: MediaInfoBean) {
            // The block is signalled by event, and no request is made.
            if (!mediaAllowed) {
                EventBus.getDefault().post(UiActionEvent(1))
                return
            }
            // The request is asynchronous; the branch below runs inside its callback.
            MediaApiRepository.fetchMediaPlayInfo(media.news_id) { mediaInfo ->
                val json = JsonHelper.JsonCodec.toJson(mediaInfo)
                // When the click type is already "detail", the new JSON is sent by event to the
                // detail screen instead of starting another activity.
                if (CommonInfo.mediaClickType == "detail") {
                    EventBus.getDefault().post(MediaInfoDataEvent(json, 0))
                } else {
                    // Saves "detail" first, so the next click takes the event path above.
                    CommonInfo.saveMediaClickType("detail")
                    EventBus.getDefault().post(MediaClickEvent(1))
                    val intent = Intent(context, MediaDetailActivity::class.java)
                    // The extra carries the whole fetched play info as JSON under
                    // mediaPlayInfoJson.
                    intent.putExtra("mediaPlayInfoJson", json)
                    context.startActivity(intent)
                }
            }
        }


        //下载并安装新版本
        private fun downloadUpdate(context: FragmentActivity) {
            // Returns at once while a download is running, so repeated taps on update do not open
            // a second progress dialog.
            if (downloading) return
            //弹框
            val progressDialog = ProgressDialog(context)
            progressDialog.max = 100

            downloadApk(
                context, CommonInfo.appInfo!!.down_url,
                { progress ->
                    if (progress >= 100) {
                        progressDialog.dismiss()
                    } else {
                        progressDialog.progress = progress
                    }
                },
                { path ->
                    progressDialog.dismiss()
                    // The saved path from DownloadManager becomes the File given to ApkInstaller.
                    val apkFile = File(path)
                    ApkInstaller(context).install(apkFile)

                }, {
                    // A failure shows a toast and closes the dialog. The user can only retry by
                    // starting the update again.
                    Toast.makeText(context, "下载更新失败了", Toast.LENGTH_SHORT).show()
                    progressDialog.dismiss()

                })
            // The dialog is set up and shown after the download call returns. Back presses and
            // outside touches cannot close it, so only the download callbacks dismiss it.
            progressDialog.setTitle("正在下载...")
            progressDialog.setCancelable(false)
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog.setCancelable(false)
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setIcon(R.mipmap.app_logo)
            progressDialog.max = 100
            progressDialog.show()

        }

        fun downloadApk(
            context: Activity,
            appUrl: String,
            onDownLoadProgress: (Int) -> Unit,
            onDownLoadSuccess: (String) -> Unit,
            onDownLoadFail: () -> Unit
        ) {
            // Returns quietly while downloading is true, so the caller gets no progress, success
            // or failure callback.
            if (downloading) {
                return
            }
            // Each download gets its own CompositeDisposable, which is handed to
            // DownloadManager.download.
            val request = CompositeDisposable()
            DownloadManager(object : DownloadListener {
                override fun onStart() {
                    // The flag is set only when DownloadManager reports the start, not when
                    // downloadApk is called.
                    downloading = true
                }

                override fun onProgress(progress: Int) {
                    onDownLoadProgress(progress)
                }

                override fun onSuccess(savePath: String) {
                    onDownLoadSuccess(savePath)
                }

                // The failure message is not passed on; callers get only a callback with no
                // arguments.
                override fun onFailure(message: String) {
                    onDownLoadFail()
                }

                override fun onFinish() {
                    // onFinish clears the flag, so the next update attempt can download again.
                    downloading = false
                }
            }).download(context, appUrl, request)
        }
    }

    }
