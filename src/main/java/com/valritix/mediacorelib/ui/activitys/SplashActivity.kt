/*
 * Runs the app's launch sequence, once the user has accepted the policy dialog now or on an
 * earlier launch. It records permission states, sets the network base host, reads device
 * identifiers, loads the app configuration, starts the analytics SDK, picks a reachable host,
 * fetches the user and then opens MainActivity. Control passes through callbacks in this order:
 * initView, initAppConfig, initDeviceIds, AppConfig.initApp, initUmeng, getOaid, checkHost,
 * fetchUserInfo, openMainActivity. State is shared through CommonInfo and AppConfig, so the host
 * saved in initAppConfig is the one initUmeng later puts first. If the policy is refused, or no
 * host answers, MainActivity is never opened.
 */
package com.valritix.mediacorelib.ui.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.binding.ActivitySplashBinding
import app.dialogs.LoadingDialog
import app.init.Initializer
import app.media.parse.AppConfig
import app.media.parse.MediaApiRepository
import json.JsonHelper
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.valritix.mediacorelib.base.base.YXBaseActivity
import com.valritix.mediacorelib.base.netreq.CommonInterceptor
import com.valritix.mediacorelib.base.netreq.RetrofitManagerUtil
import com.valritix.mediacorelib.base.netreq.load.XMSGsonConverterFactory
import com.valritix.mediacorelib.bean.AppInfoBean
import com.valritix.mediacorelib.common.CommonInfo
import me.jessyan.autosize.AutoSizeConfig

open class SplashActivity : YXBaseActivity() {

    private lateinit var binding: ActivitySplashBinding

    private val rxPermissions by lazy { RxPermissions(this) }
    /**
     * Lazily built dialog, used here only for the policy prompt.
     */
    private val policyDialog by lazy { LoadingDialog(this) }

    companion object {
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initListener()
        // A non-empty stored agreement means the policy was accepted before, so setup starts at
        // once; otherwise nothing past the dialog runs until onAgree.
        if(CommonInfo.getAgreeProtocol().isNotEmpty()){
            initAppConfig()
        }else{
            policyDialog.setPolicyListener(this,object : LoadingDialog.PolicyListener{
                override fun onAgree() {
                    UMConfigure.submitPolicyGrantResult(
                        this@SplashActivity,
                        true
                    )

                    // Stored before initAppConfig so the next launch skips the dialog.
                    CommonInfo.saveAgreeProtocol("agree")
                    initAppConfig()
                }
                override fun close() {
                    UMConfigure.submitPolicyGrantResult(
                        this@SplashActivity,
                        false
                    )
                    // Declining closes the splash before any config, identifier or analytics setup
                    // has run.
                    finish()
                }
            })
            policyDialog.show()
        }
    }

    fun initAppConfig(){
        AutoSizeConfig.getInstance().setCustomFragment(true)
        // Grant states are captured into AppConfig flags at this moment.
        AppConfig.recordAudioGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        AppConfig.storageGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        AppConfig.phoneStateGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        CommonInfo.setAdFlag(false)
        Initializer.init(this)

        if (AppConfig.isApiDebug) {
        }
        // The configured host (the system property mediacore.api.host, by default the fixed host) is
        // saved first so Retrofit and the later host check start from it. checkHost may replace it
        // with another host that answers.
        CommonInfo.saveBaseHostValue(System.getProperty("mediacore.api.host", "https://api.mediahost.example"))
        // The base URL is read back from CommonInfo, so it is exactly the value saved on the line
        // above.
        RetrofitManagerUtil.setBaseUrl(CommonInfo.getBaseHostValue(), AppConfig.isApiDebug)
            .addInterceptor(
                CommonInterceptor(
                    this, "",
                )
            )
            .addConverterFactory(XMSGsonConverterFactory.create())

        // Runs last because initDeviceIds continues the chain into AppConfig.initApp and
        // everything after it.
        initDeviceIds()
    }

    @SuppressLint("MissingPermission")
    fun initDeviceIds() {
        // Stays empty if every telephony read throws, and that empty value is still saved as the
        // IMEI.
        var deviceId = ""
        try {
            // getImei exists from API 26, so releases before it read deviceId as 29+ does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val telephonyManager =
                    getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                deviceId = telephonyManager.deviceId
            } else {
                val telephonyManager =
                    getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                try {
                    deviceId = telephonyManager.getImei(0)
                } catch (e: Exception) {
                }
                try {
                    // Runs after slot 0, so when slot 1 answers its value replaces slot 0's. Each
                    // read catches its own exception, so one failing slot does not skip the other.
                    deviceId = telephonyManager.getImei(1)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
        val androidID =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        CommonInfo.saveIMEIId(deviceId)
        CommonInfo.saveAndroidId(androidID)
        // Android ID is saved as the device id first; initUmeng may later overwrite it with the
        // OAID.
        CommonInfo.saveDeviceId(androidID)
        // The rest of startup happens in this callback with the loaded AppInfoBean. The bean is
        // cached as JSON, and analytics setup is posted to the splash container 10 ms later.
        AppConfig.initApp(this@SplashActivity) {
            CommonInfo.saveVideoNotice(it.videoNotice)
            CommonInfo.saveAppInfoCont(JsonHelper.toJson(it))
            if (it.signature != null) {
                CommonInfo.saveSignature(it.signature!!)
            }
            binding.splashContainer.postDelayed({ initUmeng(this@SplashActivity, androidID, deviceId,it) }, 10)
        }
    }

    /**
     * Initializes the analytics SDK with the configured app id and channel, then waits on the
     * asynchronous OAID lookup. Host checking and the user fetch only begin inside that callback.
     */
    private fun initUmeng(splashActivity: SplashActivity,androidID: String, deviceId: String,appInfo:AppInfoBean){
        val appKey = AppConfig.appId
        UMConfigure.preInit( splashActivity, appKey, AppConfig.appChannel)
        UMConfigure.init(
            splashActivity,
            appKey,
            AppConfig.appChannel,
            2,
            ""
        )
        // Page collection is manual, so onResume and onPause report the "splash" page themselves.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        UMConfigure.setLogEnabled(false)
        if (UMConfigure.getUMIDString(splashActivity) != null) {
            CommonInfo.saveUMId(UMConfigure.getUMIDString(splashActivity))
        }
        if (UMConfigure.getUMIDString(splashActivity) != null) {
            CommonInfo.saveUMId(UMConfigure.getUMIDString(splashActivity))
        }
        UMConfigure.getOaid(splashActivity) { oaid ->
            if (oaid != null && oaid.isNotEmpty()) {
                // an OAID made only of zeros counts as unavailable
                var i = 0
                // The limit is the dash count plus one, so every dash splits. i becomes 1 once any
                // character is not '0'; for example, "ab12-0000" gives parts "ab12" and "0000" and
                // is saved as both OAID and device id.
                val parts = "-".toRegex().split(oaid, oaid.length - oaid.replace("-", "").length + 1)
                for (part in parts) {
                    for (c in part.indices) {
                        if (part[c] != '0') {
                            i = 1
                        }
                    }
                }
                if (i > 0) {
                    CommonInfo.saveOaidId(oaid)
                    CommonInfo.saveDeviceId(oaid)
                } else {
                    CommonInfo.saveDeviceId(androidID)
                }
            } else {
                CommonInfo.saveDeviceId(androidID)
            }
            // The current base host is put at the front if missing, so checkHost tries it first
            // and the server list follows; for example, saved A with list [B, C] becomes [A, B,
            // C].
            if(!appInfo.host.contains(CommonInfo.getBaseHostValue())){
                appInfo.host.add(0,CommonInfo.getBaseHostValue())
            }
            checkHost(appInfo.host[0]){
                MediaApiRepository.fetchUserInfo{ user ->
                    CommonInfo.saveLoginUserCont(JsonHelper.toJson(user))
                    // MainActivity opens only after the user info is saved.
                    splashActivity.openMainActivity()
                }
            }
        }
    }

    fun openMainActivity(){
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack.
        finish()
    }


    // tries the configured hosts one after another until one answers
    fun checkHost(url:String,call:()->Unit){
        // Next index to try on failure. A URL missing from CommonInfo.appInfo's host list gives -1
        // + 1 = 0, so retries start from the first entry. CommonInfo.appInfo must be non-null here
        // or !! throws.
        var index = CommonInfo.appInfo!!.host.indexOf(url) + 1;
        MediaApiRepository.testPing(url) { flag: Int ->
            if (flag == 1) {
                // The host that answered becomes the saved base host before call runs.
                CommonInfo.saveBaseHostValue(url);
                call();
            } else {
                if (index < CommonInfo.appInfo!!.host.size) {
                    // Recursion runs through the ping callback. With hosts [A, B], A failing gives
                    // index 1 and B is tried; if B also fails, index 2 equals size, the toast
                    // shows and call never runs, leaving the user on the splash screen.
                    checkHost(CommonInfo.appInfo!!.host[index], call);
                } else {
                    Toast.makeText(this, "当前没有可用的地址", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Empty hook called from initView before the policy check; subclasses may override it.
     */
    open fun initListener() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onPageStart in onResume because initUmeng sets manual page mode.
        MobclickAgent.onPageEnd("splash")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("splash")
    }

}
