/*
 * Stores and reads app-wide settings, device identifiers and cached JSON text as key-value entries
 * through the SpUtils singleton. Each key has a save function and a get function, and the getter
 * returns a fixed default when the key holds nothing. getAppInfo and getLoginUser build on the raw
 * string getters, turning stored JSON into AppInfoBean and UserBean through a Gson instance from
 * JsonHelper. The properties at the end wrap some of the getters so Kotlin callers can read them
 * as properties. The object keeps no fields of its own, so every read goes back to SpUtils.
 */
package com.valritix.mediacorelib.common

import com.valritix.mediacorelib.bean.AppInfoBean
import com.valritix.mediacorelib.bean.UserBean
import json.JsonHelper
import prefs.SpUtils
import utils.CommonUtils

/**
 * 通用
 */
object CommonInfo {

    /**
     * 隐私保护政策同意标签
     */
    fun saveAgreeProtocol(agree: String) =
        SpUtils.getInstance().putString("agreeProtocol", agree, true)

    /**
     * Each key string is shared by its save and get pair. If a key is renamed in only one of the
     * pair, the getter misses what the saver wrote; if it is renamed in both, values already
     * stored under the old key are no longer read.
     */
    fun getAgreeProtocol(): String = SpUtils.getInstance().getString("agreeProtocol", "")

    /**
     * AndroidId
     */
    fun saveAndroidId(androidId: String) = SpUtils.getInstance().putString("androidId", androidId, true)

    /**
     * Like the other identifier getters, this returns an empty string until a value has been
     * saved, so callers must check for emptiness before use.
     */
    fun getAndroidId(): String = SpUtils.getInstance().getString("androidId", "")

    /**
     * IMEI
     */
    fun saveIMEIId(imeiId: String) = SpUtils.getInstance().putString("imeiId", imeiId, true)

    fun getIMEIId(): String = SpUtils.getInstance().getString("imeiId", "")

    /**
     * OAID
     */
    fun saveOaidId(oaidId: String) = SpUtils.getInstance().putString("oaidId", oaidId, true)

    fun getOaidId(): String = SpUtils.getInstance().getString("oaidId", "")

    /**
     * deviceId
     */
    fun saveDeviceId(deviceId: String) = SpUtils.getInstance().putString("deviceId", deviceId, true)

    fun getDeviceId(): String = SpUtils.getInstance().getString("deviceId", "")

    /**
     * baseHostValue
     */
    fun saveBaseHostValue(baseHostValue: String) =
        SpUtils.getInstance().putString("baseHostValue", baseHostValue, true)

    /**
     * Empty until saveBaseHostValue has stored a host, so this getter gives no fallback host of
     * its own.
     */
    fun getBaseHostValue(): String = SpUtils.getInstance().getString("baseHostValue", "")

    /**
     * signature
     */
    fun saveSignature(signature: String) = SpUtils.getInstance().putString("signature", signature, true)

    /**
     * Unlike the other string getters, this falls back to CommonUtils.appSing rather than an empty
     * string when no signature has been saved.
     */
    fun getSignature(): String = SpUtils.getInstance().getString(
        "signature", CommonUtils.appSing
    )

    /**
     * videoNotice
     */
    fun saveVideoNotice(videoNotice: String) = SpUtils.getInstance().putString("videoNotice", videoNotice, true)

    fun getVideoNotice(): String = SpUtils.getInstance().getString(
        "videoNotice", ""
    )
    

    /**
     * uMId
     */
    fun saveUMId(umId: String) = SpUtils.getInstance().putString("umId", umId, true)

    fun getUMId(): String = SpUtils.getInstance().getString("umId", "")

    /**
     * AppInfo
     */
    fun saveAppInfoCont(appInfoCont: String) =
        SpUtils.getInstance().putString("appInfoCont", appInfoCont, true)

    /**
     * Raw JSON text behind getAppInfo; saving a new string here changes what getAppInfo parses on
     * its next call.
     */
    fun getAppInfoCont(): String = SpUtils.getInstance().getString("appInfoCont", "")
    /**
     * Returns null when nothing is stored or the stored value cannot be parsed.
     */
    fun getAppInfo(): AppInfoBean? {
        // getAppInfoCont is read here for the empty check and again below for parsing, which makes
        // two separate storage reads.
        return if (getAppInfoCont().isEmpty()) {
            null
        } else {
            val cont = getAppInfoCont()
            try {
                // A new Gson is built from JsonHelper's builder on every call, and any exception
                // from parsing is caught below, so callers see null for malformed text.
                JsonHelper.gsonBuilder().create().fromJson(
                    cont, AppInfoBean::class.java
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 防沉迷间隔时间
     */
    fun saveTimePreventAddictionTntervalTime(time: Long) =
        SpUtils.getInstance().putLong("timePreventAddictionTntervalTime", time, true)

    /**
     * Zero is both the default and a storable value, so a stored 0 cannot be told apart from a key
     * that was never saved; the key keeps its spelling as written.
     */
    fun getTimePreventAddictionTntervalTime(): Long =
        SpUtils.getInstance().getLong("timePreventAddictionTntervalTime", 0L)

    /**
     * 搜索内容记录
     */
    fun saveSerchContHistory(serchContHistory: String) =
        SpUtils.getInstance().putString("serchContHistory", serchContHistory, true)

    /**
     * Defaults to "[]", the text of an empty JSON array, instead of an empty string, as
     * mediaMineCollect and mediaMineHistory do, so unset history reads as a list with no entries.
     */
    fun getSerchContHistory(): String =
        SpUtils.getInstance().getString("serchContHistory", "[]")

    /**
     * 媒体收藏组
     */
    fun saveMediaMineCollect(mediaMineCollect: String) =
        SpUtils.getInstance().putString("mediaMineCollect", mediaMineCollect, true)

    fun getMediaMineCollect(): String = SpUtils.getInstance().getString("mediaMineCollect", "[]")

    /**
     * loginUserCont
     */
    fun saveLoginUserCont(loginUserCont: String) =
        SpUtils.getInstance().putString("loginUserCont", loginUserCont, true)
    /**
     * Raw JSON text behind getLoginUser; an empty string here makes getLoginUser return null.
     */
    fun getLoginUserCont(): String = SpUtils.getInstance().getString("loginUserCont", "")
    /**
     * Same rule as getAppInfo: null for an empty or unparseable stored string.
     */
    fun getLoginUser(): UserBean? {
        // Same two-read pattern as getAppInfo: the stored text is fetched once for the check and
        // again for parsing.
        return if (getLoginUserCont().isEmpty()) {
            null
        } else {
            val cont = getLoginUserCont()
            try {
                JsonHelper.gsonBuilder().create().fromJson(
                    cont, UserBean::class.java
                )
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 播放历史处理
     */
    fun saveMediaMineHistory(mediaMineHistory: String) =
        SpUtils.getInstance().putString("mediaMineHistory", mediaMineHistory, true)

    fun getMediaMineHistory(): String = SpUtils.getInstance().getString("mediaMineHistory", "[]")

    /**
     * 广告标记
     */
    fun setAdFlag(isShow: Boolean) = SpUtils.getInstance().putBoolean("isAdFlag", isShow, false)

    /**
     * setAdFlag passes false as the third argument to putBoolean, where the String and Long saves
     * in this object pass true; the flag reads false until set.
     */
    fun isAdFlag(): Boolean = SpUtils.getInstance().getBoolean("isAdFlag", false)

    //媒体点击类型
    fun saveMediaClickType(mediaClickType: String) =
        SpUtils.getInstance().putString("mediaClickType", mediaClickType, true)

    fun getMediaClickType(): String = SpUtils.getInstance().getString("mediaClickType", "")

    /**
     * 是否选择同意测试
     */
    fun saveAppTestFlag(testFlag: Boolean) =
        SpUtils.getInstance().putBoolean("appTestFlag", testFlag)

    /**
     * Defaults to true, so the test flag counts as chosen before any save; saveAppTestFlag calls
     * putBoolean without the third argument.
     */
    fun getAppTestFlag(): Boolean = SpUtils.getInstance().getBoolean("appTestFlag", true)

    /**
     * 青少年模式 密码
     */
    fun saveTeenagerModelPWD(teenagerModelPWD: String) =
        SpUtils.getInstance().putString("teenagerModelPWD", teenagerModelPWD, true)

    fun getTeenagerModelPWD(): String = SpUtils.getInstance().getString("teenagerModelPWD", "")

    /**
     * 青少年模式 打开关闭
     */
    fun saveTeenagerModelOpen(openFlag: Boolean) =
        SpUtils.getInstance().putBoolean("teenagerModelOpen", openFlag)

    /**
     * Teenager mode reads as off until saveTeenagerModelOpen(true) is called.
     */
    fun getTeenagerModelOpen(): Boolean =
        SpUtils.getInstance().getBoolean("teenagerModelOpen", false)

    /**
     * 青少年模式设置标签
     */
    fun saveTeenagerModelSetTag(teenagerModelSetTag: String) =
        SpUtils.getInstance().putString("teenagerModelSetTag", teenagerModelSetTag, true)

    /**
     * Defaults to "stop" rather than an empty string when no tag has been saved.
     */
    fun getTeenagerModelSetTag(): String =
        SpUtils.getInstance().getString("teenagerModelSetTag", "stop")

    /**
     * 青少年模式跳过时间
     */
    fun saveTeenagerModelSkipTime(skipTime: Long) =
        SpUtils.getInstance().putLong("teenagerModelSkipTime", skipTime, true)

    /**
     * The skip, used, today-used and start times all default to 0L. These getters only return
     * stored numbers and do no time arithmetic, so any daily reset is left to whoever calls the
     * save functions.
     */
    fun getTeenagerModelSkipTime(): Long =
        SpUtils.getInstance().getLong("teenagerModelSkipTime", 0L)

    /**
     * 青少年模式设置使用时长
     */
    fun saveTeenagerModelUsedTime(usedTime: Long) =
        SpUtils.getInstance().putLong("teenagerModelUsedTime", usedTime, true)

    fun getTeenagerModelUsedTime(): Long =
        SpUtils.getInstance().getLong("teenagerModelUsedTime", 0L)

    /**
     * 青少年模式设置当日使用时长
     */
    fun saveTeenagerModelTodayUsedTime(usedTime: Long) =
        SpUtils.getInstance().putLong("teenagerModelTodayUsedTime", usedTime, true)

    fun getTeenagerModelTodayUsedTime(): Long =
        SpUtils.getInstance().getLong("teenagerModelTodayUsedTime", 0L)

    /**
     * 青少年模式设置开始使用时间
     */
    fun saveTeenagerModelStartTime(startTime: Long) =
        SpUtils.getInstance().putLong("teenagerModelStartTime", startTime, true)

    fun getTeenagerModelStartTime(): Long =
        SpUtils.getInstance().getLong("teenagerModelStartTime", 0L)

    /**
     * 青少年模式永远不再提醒弹框
     */
    fun saveTeenagerModelPopSkipForever(skipForever: Boolean) =
        SpUtils.getInstance().putBoolean("teenagerModelPopSkipForever", skipForever)

    fun getTeenagerModelPopSkipForever(): Boolean =
        SpUtils.getInstance().getBoolean("teenagerModelPopSkipForever",false)

    /**
     * 应用推荐开关
     */
    fun saveAppRecommendOpen(openFlag: Boolean) =
        SpUtils.getInstance().putBoolean("appRecommendOpen", openFlag)

    /**
     * The recommendation switch is off by default.
     */
    fun getAppRecommendOpen(): Boolean =
        SpUtils.getInstance().getBoolean("appRecommendOpen", false)

    // The same values as Kotlin properties, as most callers read them.
    val baseHostValue @JvmName("baseHostValueValue") get() = getBaseHostValue()
    val teenagerModelOpen @JvmName("teenagerModelOpenValue") get() = getTeenagerModelOpen()
    val deviceId @JvmName("deviceIdValue") get() = getDeviceId()
    /**
     * Each access re-reads storage and re-parses the JSON, returning a new object or null, so
     * cache the result locally when it is read many times.
     */
    val appInfo @JvmName("appInfoValue") get() = getAppInfo()
    val mediaMineHistory @JvmName("mediaMineHistoryValue") get() = getMediaMineHistory()
    /**
     * Same as appInfo: each access does a new parse and returns null when no login text is stored
     * or it fails to parse.
     */
    val loginUser @JvmName("loginUserValue") get() = getLoginUser()
    val signature @JvmName("signatureValue") get() = getSignature()
    val oaidId @JvmName("oaidIdValue") get() = getOaidId()
    val androidId @JvmName("androidIdValue") get() = getAndroidId()
    /**
     * UMId and IMEIId keep the capitals of their getters, and their JVM names are given explicitly
     * as UMIdValue and IMEIIdValue.
     */
    val UMId @JvmName("UMIdValue") get() = getUMId()
    val IMEIId @JvmName("IMEIIdValue") get() = getIMEIId()
    val serchContHistory @JvmName("serchContHistoryValue") get() = getSerchContHistory()
    val appRecommendOpen @JvmName("appRecommendOpenValue") get() = getAppRecommendOpen()
    val mediaMineCollect @JvmName("mediaMineCollectValue") get() = getMediaMineCollect()
    val videoNotice @JvmName("videoNoticeValue") get() = getVideoNotice()
    val mediaClickType @JvmName("mediaClickTypeValue") get() = getMediaClickType()
    val teenagerModelUsedTime @JvmName("teenagerModelUsedTimeValue") get() = getTeenagerModelUsedTime()
    val teenagerModelTodayUsedTime @JvmName("teenagerModelTodayUsedTimeValue") get() = getTeenagerModelTodayUsedTime()
    val teenagerModelStartTime @JvmName("teenagerModelStartTimeValue") get() = getTeenagerModelStartTime()
    val teenagerModelSkipTime @JvmName("teenagerModelSkipTimeValue") get() = getTeenagerModelSkipTime()
    /**
     * Not every getter has a property here. agreeProtocol, appInfoCont, loginUserCont,
     * timePreventAddictionTntervalTime, adFlag, appTestFlag and the teenager password and tag are
     * read only through their functions.
     */
    val teenagerModelPopSkipForever @JvmName("teenagerModelPopSkipForeverValue") get() = getTeenagerModelPopSkipForever()
}
