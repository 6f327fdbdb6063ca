package app.media.parse

import android.app.Activity
import android.app.Dialog
import io.reactivex.disposables.CompositeDisposable
import com.valritix.mediacorelib.MediaCoreApp
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.base.netreq.RetrofitManagerUtil
import com.valritix.mediacorelib.base.netreq.api.MiniMediaApi
import com.valritix.mediacorelib.base.netreq.load.loadResult
import com.valritix.mediacorelib.bean.AppInfoBean
import com.valritix.mediacorelib.common.CommonInfo
import prefs.SpUtils

/**
 * The app's build-time settings and its process-wide state.
 */
open class AppConfig {

    companion object {

        /**
         * The variant this build is, as a build flavour would set it: the system property
         * mediacore.app.package selects another.
         */
        var appPackage: String = System.getProperty("mediacore.app.package", "com.valritix.xqys")

        private val packageInfo
            get() = MediaCoreApp.instance.packageManager.getPackageInfo(MediaCoreApp.instance.packageName, 0)

        val appVersion: String
            get() = packageInfo.versionName ?: ""

        @Suppress("DEPRECATION")
        val appCode: Int
            get() = packageInfo.versionCode

        var appChannel: String = "official"

        fun packNameId(): String = appPackage

        val vname: String
            get() = appVersion

        val vcode: Int
            get() = appCode

        val channel: String
            get() = appChannel

        /**
         * Teenager mode's daily window, appended to TimeUtils.todayDate() ("yyyy-MM-dd"): the mode
         * may run from 06:00 to 22:00.
         */
        var dayStartTime: String = " 06:00:00"
        var dayEndTime: String = " 22:00:00"

        /** Teenager mode's daily limit in ms: one hour, the limit TeenagerSetActivity's example uses. */
        var cacheDuration: Long = 3_600_000L

        /** Request logging of the API client (RetrofitManagerUtil's debug flag). */
        var isApiDebug: Boolean = false

        /** The analytics (Umeng) app key; the channel is appChannel. */
        var appId: String = "mediacore"

        /** The start's permission state: RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE granted. */
        var recordAudioGranted: Boolean = false
        var storageGranted: Boolean = false
        var phoneStateGranted: Boolean = false

        /** The user agreement and privacy policy pages init names. */
        val userAgreementUrl: String
            get() = CommonInfo.appInfo?.agreement ?: ""
        val privacyPolicyUrl: String
            get() = CommonInfo.appInfo?.privacy ?: ""

        /** How often the detail screen reports watching (WatchReport), in ms: a multiple of its 1000 ms tick. */
        var intervalMillis: Long = 60_000L

        /** The page the user came from, sent with the analytics of the next page. */
        var homePage: String = ""

        /** The last error message the server or a parse service gave. */
        private var lastError: String? = ""

        val playErrorMsg: String?
            get() = lastError

        @JvmStatic
        fun setPlayErrorMsg(message: String?) {
            lastError = message
        }

        /**
         * Whether the image permission the feedback screen's picker needs was granted, as last
         * stored (on each resume of that screen and after its request).
         */
        fun setMediaPermissionGranted(granted: Boolean) = SpUtils.getInstance().putBoolean("mediaPermission", granted)

        fun getMediaPermissionGranted(): Boolean = SpUtils.getInstance().getBoolean("mediaPermission", false)

        /** The location grant the weather page found: 1 fine, 2 coarse, 0 none. */
        var locationPermission: Int = 0

        /** The loading dialog on screen while a request runs, if any. */
        var loadingDialog: Dialog? = null

        fun dismissLoadingDialog() {
            loadingDialog?.dismiss()
            loadingDialog = null
        }

        @JvmStatic
        fun getWelcomeMessage(): String =
            MediaCoreApp.instance.getString(R.string.welcome_message, MediaCoreApp.instance.getString(R.string.app_name))

        /**
         * Loads the app's configuration from the backend.
         */
        fun initApp(activity: Activity, onAppInfo: (AppInfoBean) -> Unit) {
            loadResult<AppInfoBean>(
                RetrofitManagerUtil.setBaseUrl(CommonInfo.baseHostValue).getInstance(MiniMediaApi::class.java).initApp(),
                CompositeDisposable(),
                success = {
                },
                toResult = {
                    onAppInfo.invoke(it)
                },
                failResult = {
                    dismissLoadingDialog()
                    true
                },
                loading = false, false
            )
        }
    }
}
