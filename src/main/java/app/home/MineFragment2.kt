/*
 * Backs a personal-center screen that shows the cache size with a clear action, up to six watched
 * items, and current weather found from the device location, and opens other activities from its
 * rows. createView inflates the binding, registers with EventBus and wires the click handlers.
 * trackPageView then loads history, stores the location permission in AppConfig.locationPermission
 * and, when a permission is recorded and GPS is on, starts location updates. Each location fix
 * goes through locationListener to fetchWeatherByLocation, which writes the city and weather into
 * the binding. onResume and HomeEvent messages re-apply teenager-mode visibility, and onDestroy
 * removes the listener and unregisters from EventBus.
 */
package app.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import app.base.BaseFragment
import app.binding.LiuliuMineFragmentBinding
import app.util.AssetsUtil
import json.JsonHelper
import app.util.TimeUtils
import app.dialogs.ActorAdapter
import app.dialogs.ConfirmDialog
import app.dialogs.TipDialog
import app.dialogs.EpisodeDialog
import app.events.HomeEvent
import app.home.sections.MediaMineAdapter
import app.media.model.MediaPlayInfoCard
import app.media.parse.AppConfig
import app.media.parse.CacheManager
import app.media.parse.MediaApiRepository

import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.bean.MediaInfoBean
import com.valritix.mediacorelib.bean.WeatherCityResultBean
import com.valritix.mediacorelib.bean.WeatherRealTimeResultBean
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.CollectActivity
import com.valritix.mediacorelib.ui.activitys.FQAFeedbackActivity
import com.valritix.mediacorelib.ui.activitys.FragmentCommentActivity
import com.valritix.mediacorelib.ui.activitys.HistoryActivity
import com.valritix.mediacorelib.ui.activitys.MainActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

// 六六个人中心Fragment
class MineFragment2 : BaseFragment<MediaPlayInfoCard, Any>() {

    /**
     * Assigned only in createView and read with !! everywhere else, so any handler that runs
     * before createView throws; nothing here sets it back to null.
     */
    var binding: LiuliuMineFragmentBinding? = null
        private set

    /**
     * Created on first use, so requireContext() is only called once the fragment is attached;
     * shown while the system permission request is pending.
     */
    private val permissionTipDialog by lazy { TipDialog(requireContext()) }
    private val episodeDialog by lazy { EpisodeDialog(requireContext()) }
    /**
     * Single-button prompt, used only when a location permission is recorded but GPS is off.
     */
    private val gpsPromptDialog by lazy { ActorAdapter(requireContext()) }


    /**
     * Shared by the clear-cache action and the permission request; each use calls setupContent
     * with its own text and callback before show.
     */
    private val confirmDialog by lazy { ConfirmDialog(requireContext()) }
    /**
     * Obtained in trackPageView and null until then, which is why onDestroy checks it before
     * removing updates.
     */
    private var locationManager: LocationManager? = null
    private val rxPermissions: RxPermissions by lazy { RxPermissions(requireActivity()) }

    /**
     * Receives the updates registered in requestLocation; every new fix starts a fresh city and
     * weather lookup.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            fetchWeatherByLocation(location)
        }

        override fun onProviderEnabled(provider: String) {
        }

        override fun onProviderDisabled(provider: String) {
        }

    }

    /**
     * 设置点击监听器
     */
    protected fun setupClickListeners() {
        // 清理缓存点击事件
        binding!!.cacheClearLayout.setOnClickListener {
            // A size of zero or less means there is nothing to clear, so no dialog opens and only
            // a toast is shown.
            val cacheSize = CacheManager.getCacheSize(requireContext())
            if (cacheSize <= 0) {

                Toast.makeText(requireContext(), "当前没有可清理的缓存", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            confirmDialog.setupContent(requireActivity(), "提示", "您确定要清除缓存吗？除APP运行必须的文件和本地缓存的影视文件外都会被清除!", "确认", "取消", object : ConfirmDialog.ConfirmCallback {
                override fun onConfirm() {
                    // The label is recomputed after clearing instead of being set to zero, and
                    // history is reloaded so the list matches what remains in
                    // CommonInfo.mediaMineHistory.
                    CacheManager.clearAllData(requireContext())
                    binding!!.cacheClearValue.text = CacheManager.getFormattedCacheSize(requireContext())
                    loadMediaHistory()
                }

                override fun onCancel() {
                }
            })
            confirmDialog.show()
        }

        // One Intent variable is shared by the handlers below; each click assigns a new Intent
        // before starting it.
        var intent: Intent? = null
        binding!!.mineHistoryRecyclerViewMore.setOnClickListener {
            intent = Intent(requireContext(), HistoryActivity::class.java)
            requireContext().startActivity(intent)
        }

        // 观影记录点击事件
        binding!!.mineWatchHistoryLayout.setOnClickListener {
            intent = Intent(requireContext(), HistoryActivity::class.java)
            requireContext().startActivity(intent)
        }

        binding!!.collectLayout.setOnClickListener {
            intent = Intent(requireContext(), CollectActivity::class.java)
            requireContext().startActivity(intent)
        }

        // The rows that open FragmentCommentActivity differ only in the fragmentType extra: this
        // row sends 1, the settings row sends 3 and the weather panel in trackPageView sends 2.
        binding!!.netcheckLayout.setOnClickListener {
            intent = Intent(requireContext(), FragmentCommentActivity::class.java)
            intent!!.putExtra("fragmentType", 1)
            requireContext().startActivity(intent)
        }

        binding!!.setting.setOnClickListener {
            intent = Intent(requireContext(), FragmentCommentActivity::class.java)
            intent!!.putExtra("fragmentType", 3)
            requireContext().startActivity(intent)
        }

        binding!!.feedbackLayout.setOnClickListener {
            intent = Intent(requireContext(), FQAFeedbackActivity::class.java)
            requireContext().startActivity(intent)
        }
    }

    /**
     * 确保位置权限并执行回调
     */
    fun ensureLocationPermission(mLocationManager: LocationManager, result: () -> Unit) {
        // AppConfig.locationPermission records the granted location permission: 1 for fine, 2 for coarse.
        // It stays 0 only if neither has ever been seen granted, because nothing here sets it back
        // to 0.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AppConfig.locationPermission = 1
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AppConfig.locationPermission = 2
        }
        // Both providers are read, but only gpsEnabled decides the branch below.
        val networkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // With no permission recorded, a rationale dialog comes first, and the system request is
        // made only after the user confirms; cancelling does nothing. result is not called on this
        // path, so the user has to tap again once permission is granted.
        if (AppConfig.locationPermission == 0) {
            confirmDialog.setupContent(
                requireActivity(),
                "定位授权",
                "为了给您提供基于当前位置的天气数据，请授权定位权限",
                "确认",
                "取消",
                object : ConfirmDialog.ConfirmCallback {
                    override fun onConfirm() {
                        // The tip dialog is posted 20 ms after confirmation, and the subscriber
                        // below dismisses it if it is still showing when the request completes.
                        binding!!.setting.postDelayed(
                            Runnable { showPermissionTip() },
                            10L + 10L
                        )

                        // Each permission is checked again after the request, so granting only
                        // coarse location still records 2. Neither branch resets the value, so a
                        // denial keeps the previous one.
                        rxPermissions.request(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                        ).subscribe { granted: Boolean? ->
                            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                AppConfig.locationPermission = 1
                            } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                AppConfig.locationPermission = 2
                            }

                            if (permissionTipDialog.isShowing) {
                                permissionTipDialog.dismiss()
                            }
                        }
                    }

                    override fun onCancel() {

                    }

                    private fun showPermissionTip() {
                        permissionTipDialog.setTitleAndContent("权限提示", "位置权限用于根据位置信息获取天气数据")
                        permissionTipDialog.show()
                    }
                })
            confirmDialog.show()
        } else {
            // GPS being off blocks result even when the network provider is on; the user only sees
            // an acknowledgement prompt.
            if (!gpsEnabled) {
                gpsPromptDialog.setupContent(
                    requireActivity(),
                    "定位授权",
                    "为了给您提供基于当前位置的天气数据，请打开您手机的定位功能",
                    "知道了",
                    AckListener()
                )
                gpsPromptDialog.show()
            } else {
                result()
            }
        }
    }

    /**
     * 加载观影历史，最多显示6条
     */
    fun loadMediaHistory() {
        // A new adapter and layout manager are built on every call, so a reload replaces the list
        // rather than adding to it.
        val adapter = MediaMineAdapter(requireContext())
        adapter.setWatchRecordMode(1) // 设置为观影记录模式
        val historyJsonStr = CommonInfo.mediaMineHistory
        val type = object : TypeToken<ArrayList<MediaInfoBean>>() {}.type
        // Null, empty or malformed JSON all produce an empty list, which leads to the empty-state
        // layout below.
        val historyList: ArrayList<MediaInfoBean> = try {
            JsonHelper.gson.create().fromJson<ArrayList<MediaInfoBean>>(historyJsonStr, type) ?: arrayListOf()
        } catch (e: Exception) {
            arrayListOf()
        }
        // At most six entries are shown. With 4 stored items all 4 appear and the more link is
        // hidden. With 9 items only the first six appear and the link is shown, and exactly six
        // items also show the link.
        if (historyList.size < 6) {
            adapter.setData(historyList)
            binding!!.mineHistoryRecyclerViewMore.visibility = View.GONE
        } else {
            adapter.setData(historyList.subList(0, 6))
            binding!!.mineHistoryRecyclerViewMore.visibility = View.VISIBLE
        }
        // The grid's column count equals the item count, so every item sits in one row; for
        // example, 4 items give 4 columns. With no items the layout manager stays null and the
        // list is hidden.
        var layoutManager: GridLayoutManager? = null
        if (adapter.getItems().size > 0) {
            layoutManager = GridLayoutManager(requireContext(), adapter.getItems().size)
            binding!!.mineHistoryRecyclerView.visibility = View.VISIBLE
            binding!!.mineHistoryNoneLayout.visibility = View.GONE
        } else {
            binding!!.mineHistoryRecyclerView.visibility = View.GONE
            binding!!.mineHistoryNoneLayout.visibility = View.VISIBLE
        }
        binding!!.mineHistoryRecyclerView.adapter = adapter
        binding!!.mineHistoryRecyclerView.layoutManager = layoutManager
        // The empty-state layout switches to the home tab; the cast throws if the host activity is
        // not a MainActivity.
        binding!!.mineHistoryNoneLayout.setOnClickListener(View.OnClickListener { (requireActivity() as MainActivity).selectHomeTab() })
    }

    /**
     * Listener for the GPS prompt; confirming runs no code here.
     */
    private class AckListener : ActorAdapter.ConfirmDialogListener {
        override fun onConfirm() {
        }
    }

    /**
     * 请求位置更新
     */
    @SuppressLint("MissingPermission")    //引发 需要权限  问题 忽略此异常
    fun requestLocation(mLocationManager: LocationManager) {
        // GPS is used only when it is enabled and locationPermission is 1 (fine permission). With coarse
        // permission the network provider is used instead.
        val provider = if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && AppConfig.locationPermission == 1) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
        // Chooses the provider to register: if GPS was chosen but has no cached fix, the network
        // provider is registered instead. For example, fine permission with GPS on and no cached
        // GPS fix registers NETWORK_PROVIDER. The cached fix is not passed to the listener.
        val lastKnownLocation = mLocationManager.getLastKnownLocation(provider)
        // Updates continue until onDestroy removes locationListener.
        mLocationManager.requestLocationUpdates(
            if (provider == LocationManager.GPS_PROVIDER && lastKnownLocation == null) LocationManager.NETWORK_PROVIDER else provider,
            1000 * 60 * 5L,                           //每隔 5 分钟获取一次
            3.0f,     //距离更新间隔 3 米
            locationListener
        )
    }

    /**
     * 根据位置获取天气数据
     */
    fun fetchWeatherByLocation(location: Location) {
        // The lookup string puts longitude first and latitude second, joined by a comma, for
        // example "116.4,39.9".
        val place = "${location.longitude},${location.latitude}"
        // There are two chained requests. The first turns coordinates into a list of places, and
        // only the first place is used. Its id then fetches live weather, and until that reply
        // arrives the city label shows the unknown-weather text.
        MediaApiRepository.Requests.fetchWeatherCity(place) { weatherCity: WeatherCityResultBean ->
            if (weatherCity.location.size > 0) {
                binding!!.mineCity.text = weatherCity.location[0].adm1 + " " + weatherCity.location[0].name + " 天气情况 未知"
                val cityId = weatherCity.location[0].id
                MediaApiRepository.Requests.fetchRealTimeWeather(cityId) { bean: WeatherRealTimeResultBean? ->
                    if (bean != null) {
                        // The large number is the feels-like temperature. The label joins region,
                        // city, condition and wind direction. A null reply keeps the unknown text
                        // set in the first step.
                        binding!!.mineWin.text = bean.now.feelsLike.toString()
                        binding!!.mineWinTag.text = "°C"
                        binding!!.mineCity.text = weatherCity.location[0].adm1 + " " + weatherCity.location[0].name + " " + bean.now.text + "·" + bean.now.windDir
                    }
                }
            } else {
                // With no matching place, all three weather fields show the same unknown state
                // that trackPageView sets when location is unavailable.
                binding!!.mineCity.text = "天气情况 未知"
                binding!!.mineWin.text = "未知"
                binding!!.mineWinTag.text = ""
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // This call is paired with unregister(this) in onDestroy.
        EventBus.getDefault().register(this)
        binding = LiuliuMineFragmentBinding.inflate(inflater, container, false)
        val root: View = binding!!.getRoot()
        // The hooks and click handlers below all dereference binding, so inflation has to come
        // first.
        initPresenter()
        initViews()
        setupClickListeners()
        AssetsUtil.configure(requireActivity(), false)
        return root
    }

    protected fun initViews() {
    }

    protected fun initPresenter() {
    }

    override fun trackPageView() {
        // Each run reloads the cache size, history and weather, and sets a new click handler on
        // the weather panel that replaces the previous one.
        binding!!.cacheClearValue.text = CacheManager.getFormattedCacheSize(requireContext())

        val properties: MutableMap<String, Any> = HashMap()
        properties.put("page_name", "我的-六六")
        // loginUser is forced non-null, so a logged-in user is required before the page is
        // tracked.
        properties.put("is_review", (CommonInfo.loginUser!!).is_review.toString())
        MobclickAgent.onEventObject(requireContext(), "page_view", properties)
        loadMediaHistory()
        locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        binding!!.mineWeatherInfo.setOnClickListener {
            // The activity opens only when ensureLocationPermission finds a recorded permission
            // and GPS switched on.
            ensureLocationPermission(locationManager!!) {
                var intent: Intent? = null
                intent = Intent(requireContext(), FragmentCommentActivity::class.java)
                intent!!.putExtra("fragmentType", 2)
                requireContext().startActivity(intent)
            }
        }

        // The permission state is refreshed on every load, so locationPermission reflects a grant made in
        // system settings.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AppConfig.locationPermission = 1
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AppConfig.locationPermission = 2
        }

        binding!!.mineTime.text = TimeUtils.formatTime(System.currentTimeMillis(), "MM-dd HH:mm")

        val gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // Updates start only with a recorded permission and GPS on, and requestLocation can still
        // pick the network provider. For example, coarse permission (2) with GPS on registers
        // network updates.
        if (AppConfig.locationPermission != 0 && gpsEnabled) {
            requestLocation(locationManager!!)
        } else {
            binding!!.mineCity.text = "天气情况 未知"
            binding!!.mineWin.text = "未知"
            binding!!.mineWinTag.text = ""
        }
    }

    /**
     * Returns a single entry holding an empty string.
     */
    override val pages: Array<String?>
        get() = arrayOf<String?>("")

    /**
     * Called through the EventBus registration made in createView. Types 1 and 2 re-apply
     * teenager-mode visibility and refresh the cache label, while 0, null or any other type
     * changes nothing. Any exception, including one from a null binding, is swallowed by the empty
     * catch.
     */
    @Subscribe
    fun homeEvent(homeEvent: HomeEvent) {
        try {
            if (homeEvent.type == null || homeEvent.type != 0) {
                if (homeEvent.type == null || homeEvent.type != 1) {
                    if (homeEvent.type != null && homeEvent.type == 2) {
                        if (CommonInfo.teenagerModelOpen) {
                            binding!!.mineHistoryParentLayout.visibility = View.GONE
                            binding!!.collectLayout.visibility = View.GONE
                        } else {
                            binding!!.mineHistoryParentLayout.visibility = View.VISIBLE
                            binding!!.collectLayout.visibility = View.VISIBLE
                        }
                        binding!!.cacheClearValue.text = CacheManager.getFormattedCacheSize(requireContext())
                    }
                } else {
                    if (CommonInfo.teenagerModelOpen) {
                        binding!!.mineHistoryParentLayout.visibility = View.GONE
                        binding!!.collectLayout.visibility = View.GONE
                    } else {
                        binding!!.mineHistoryParentLayout.visibility = View.VISIBLE
                        binding!!.collectLayout.visibility = View.VISIBLE
                    }
                    binding!!.cacheClearValue.text = CacheManager.getFormattedCacheSize(requireContext())
                }
            }
        } catch (ex: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is null if trackPageView never ran, and then no removal is attempted.
        if (locationManager != null) {
            locationManager!!.removeUpdates(locationListener)
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Start and end use the same page name, so the analytics calls pair up across resume and
        // pause.
        MobclickAgent.onPageEnd("mine-liuliu")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("mine-liuliu")
        // Teenager mode hides the history section and the collect row; the same logic runs for
        // HomeEvent types 1 and 2.
        if (CommonInfo.teenagerModelOpen) {
            binding!!.mineHistoryParentLayout.visibility = View.GONE
            binding!!.collectLayout.visibility = View.GONE
        } else {
            binding!!.mineHistoryParentLayout.visibility = View.VISIBLE
            binding!!.collectLayout.visibility = View.VISIBLE
        }
        binding!!.cacheClearValue.text = CacheManager.getFormattedCacheSize(requireContext())
    }

    companion object
}
