/*
 * Shows weather for the device's current location. It checks the location permission level and GPS
 * state, then either asks for what is missing or starts location updates. Each location fix goes
 * through loadWeatherForLocation, which resolves a city and fills the header, the living-index
 * grid and the hourly row from chained MediaApiRepository callbacks. createView must run first,
 * because it sets binding and, through initView, locationManager. permissionState is shared:
 * onResume prompts only while it is 0, requestLocationPermission sets it to 1, and a
 * TabSwitchEvent of type 2 reruns initView.
 */
package app.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseFragment
import app.binding.FragmentWeatherBinding
import app.dialogs.ActorAdapter
import app.dialogs.ConfirmDialog
import app.dialogs.TipDialog
import app.events.HomeEvent
import app.events.TabSwitchEvent
import app.home.sections.WeatherHourAdapter
import app.home.sections.WeatherIndexAdapter
import app.media.model.MediaPlayInfoCard
import app.media.parse.AppConfig
import app.media.parse.MediaApiRepository
import app.dialogs.EpisodeDialog
import app.util.AssetsUtil
import com.scwang.smart.refresh.header.MaterialHeader
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import com.valritix.mediacorelib.bean.WeatherLivingIndexBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *@desc 天气页面
 */

class WeatherFragment : BaseFragment<MediaPlayInfoCard, Any>() {

    private val episodeDialog by lazy { EpisodeDialog(requireContext()) }

    /**
     * Every fix reloads all weather data from scratch, and changes in provider state are ignored.
     */
    private val locationListener = object : LocationListener{
        override fun onLocationChanged(location: Location) {
            loadWeatherForLocation(location)
        }

        override fun onProviderDisabled(provider: String) {

        }

        override fun onProviderEnabled(provider: String) {

        }
    }

    /**
     * Built lazily because it needs the activity, which requireActivity only returns once the
     * fragment is attached; the dialogs below are deferred the same way for requireContext.
     */
    private val rxPermissions by lazy {RxPermissions(requireActivity())}

    private val permissionHintDialog by lazy { TipDialog(requireContext())}
    private val gpsPromptDialog by lazy { ActorAdapter(requireContext())}


    private val permissionRequestDialog by lazy { ConfirmDialog(requireContext())}

    /**
     * Records the granted level in AppConfig.locationPermission (1 fine, 2 coarse), leaving it
     * unchanged when neither is granted. While the level is 0 it shows the permission dialog and
     * returns; otherwise it prompts only when GPS is off.
     */
    fun requestLocationPermission(){
        // 1: 精确定位权限, 2: 粗略定位权限
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AppConfig.locationPermission = 1
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AppConfig.locationPermission = 2
        }
        locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        // Marks that the prompt has been attempted, so onResume does not ask again on every resume
        // until initView resets it to 0.
        permissionState = 1
        if (AppConfig.locationPermission == 0) {
            permissionRequestDialog.setupContent(requireActivity(), "定位授权",
                "为了给您提供基于当前位置的天气数据，请授权定位权限",
                "确认", "取消", object : ConfirmDialog.ConfirmCallback {
                    override fun onConfirm() {
                        // The hint is posted on qxReq's queue with a 20 ms delay, so it is shown
                        // after the permission request below has already been started.
                        binding!!.qxReq.postDelayed({
                            permissionHintDialog.setTitleAndContent("权限提示", "位置权限用于根据位置信息获取天气数据")
                            permissionHintDialog.show()
                        }, 20L)
                        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe {
                                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    AppConfig.locationPermission = 1
                                } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    AppConfig.locationPermission = 2
                                }
                                if (permissionHintDialog.isShowing) {
                                    permissionHintDialog.dismiss()
                                }
                            }
                    }

                    override fun onCancel() {

                    }
                })
            permissionRequestDialog.show()
            // Returning here keeps the GPS prompt from being stacked on top of the permission
            // dialog.
            return
        }
        // Reached only when some permission level is already recorded.
        if (!gpsEnabled) {
            gpsPromptDialog.setupContent(requireActivity(), "定位授权",
                "为了给您提供基于当前位置的天气数据，请打开您手机的定位功能",
                "知道了", object : ActorAdapter.ConfirmDialogListener {
                    override fun onConfirm() {

                    }
                })
            gpsPromptDialog.show()
        }
    }
    companion object{

    }

    /**
     * Assigned in createView; the private setter means only this class replaces it.
     */
    var binding : FragmentWeatherBinding?= null
        private set

    /**
     * 0 after initView, 1 after requestLocationPermission, otherwise the type of the last
     * TabSwitchEvent.
     */
    private var permissionState = 0

    private var locationManager : LocationManager?= null

    /**
     * Chooses between two layouts: the refreshable data layout when a permission level is set and
     * GPS is on, or qxNoneLayout with its request button otherwise. Pull-to-refresh reruns
     * startLocation, and load-more is disabled.
     */
    protected fun initView() {
        // Resetting to 0 makes the next onResume run the permission prompt again.
        permissionState = 0
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AppConfig.locationPermission = 1
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AppConfig.locationPermission = 2
        }
        // Every later locationManager!! depends on this assignment, so initView must run before
        // initListener, startLocation or requestLocationPermission.
        locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        for (provider in locationManager!!.allProviders) {
        }
        val gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (AppConfig.locationPermission != 0 && gpsEnabled) {
            binding!!.qxNoneLayout.visibility = View.GONE
            binding!!.dataFreshLayout.visibility = View.VISIBLE
            binding!!.dataFreshLayout.setEnableLoadMore(false)
            binding!!.dataFreshLayout.setEnableRefresh(true)
            binding!!.dataFreshLayout.setRefreshHeader(MaterialHeader(requireContext()))
            binding!!.dataFreshLayout.setEnableAutoLoadMore(false)
            binding!!.dataFreshLayout.setEnableOverScrollDrag(false)
            binding!!.dataFreshLayout.setOnRefreshListener { startLocation() }
            startLocation()
            return
        }
        binding!!.qxNoneLayout.visibility = View.VISIBLE
        binding!!.dataFreshLayout.visibility = View.GONE
    }

    protected fun initListener() {
        binding!!.qxReq.setOnClickListener {
            // GPS state is read again on each tap because the user may have switched it on since
            // initView ran.
            val gpsEnabled = locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (AppConfig.locationPermission != 0 && gpsEnabled) {
                startLocation()
            } else {
                requestLocationPermission()
            }
        }
    }

    /**
     * All shown callers reach this only after checking that AppConfig.locationPermission is
     * non-zero.
     */
    @SuppressLint("MissingPermission")
    fun startLocation() {
        // The loading overlay stays up until the city lookup in loadWeatherForLocation returns.
        binding!!.loadingLayout.visibility = View.VISIBLE
        binding!!.loading.startLoading()
        binding!!.qxNoneLayout.visibility = View.GONE
        binding!!.dataFreshLayout.visibility = View.VISIBLE
        locationManager!!.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // GPS is used only with fine permission. For example, GPS on with level 2 (coarse) selects
        // the network provider.
        val provider = if (locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER) && AppConfig.locationPermission == 1) {
            LocationManager.GPS_PROVIDER
        } else {
            LocationManager.NETWORK_PROVIDER
        }
        // The cached fix only decides the provider; it is never displayed.
        val lastKnownLocation = locationManager!!.getLastKnownLocation(provider)
        // 无 GPS 缓存位置时改用网络定位
        val requestProvider = if (provider == LocationManager.GPS_PROVIDER && lastKnownLocation == null) {
            LocationManager.NETWORK_PROVIDER
        } else {
            provider
        }
        // Updates arrive at most every 300000 ms (5 minutes) and after 3 m of movement; each one
        // reaches locationListener.
        locationManager!!.requestLocationUpdates(requestProvider, 300000L, 3.0f, locationListener)
    }

    /**
     * Looks up the city, then loads weather, living index and hourly data for its first match;
     * fetchWeatherCity takes "longitude,latitude", e.g. "116.40,39.90", while fetchAirQualityNow takes
     * latitude and longitude separately.
     */
    fun loadWeatherForLocation(location: Location) {
        val coordinates = "${location.longitude},${location.latitude}"
        MediaApiRepository.fetchWeatherCity(coordinates) { result ->
            binding!!.dataFreshLayout.finishRefresh()
            binding!!.dataFreshLayout.finishLoadMore()
            // Only the first match is used. With an empty list the header keeps its previous text,
            // and only the loader is hidden.
            if (result.location.size > 0) {
                binding!!.weatherCityArea.text = result.location[0].adm1
                binding!!.weatherCity.text = result.location[0].name
                MediaApiRepository.fetchRealTimeWeather(result.location[0].id) { bean ->
                    if (bean != null) {
                        // The displayed degree is feelsLike. When bean is null, the header's old
                        // values remain.
                        binding!!.weatherCityDegree.text = bean.now.feelsLike.toString()
                        binding!!.weatherCityDegreeTag.text = "°C"
                        binding!!.weatherCityAir.text = bean.now.text.toString()
                    }
                    // Nested inside the real-time callback so it can rewrite weatherCityAir with
                    // bean.now.text plus the first air index. Nothing changes when bean is null or
                    // the list of indexes is empty.
                    MediaApiRepository.fetchAirQualityNow(location.latitude.toString(), location.longitude.toString()) { air ->
                        if (bean != null && air.indexes.size > 0) {
                            binding!!.weatherCityAir.text = "${bean.now.text}  空气${air.indexes[0].aqiDisplay} ${air.indexes[0].category}"
                        }
                    }
                }
                MediaApiRepository.fetchLivingIndex(result.location[0].id, "1d") { living ->
                    val list = ArrayList<WeatherLivingIndexBean>()
                    for (bean in living.daily) {
                        // Only types 1, 2, 3, 6, 7, 8, 9 and 12 are kept, in server order. For
                        // example, daily types 1, 5 and 9 give a list holding 1 and 9.
                        if (bean.type != "1" && bean.type != "2" && bean.type != "3" && bean.type != "6"
                            && bean.type != "7" && bean.type != "8" && bean.type != "9" && bean.type != "12") {
                            continue
                        }
                        list.add(bean)
                    }
                    // Each load replaces the adapter and the 3-column grid instead of updating
                    // them.
                    val adapter = WeatherIndexAdapter(requireContext())
                    adapter.setItems(list)
                    val manager = GridLayoutManager(requireContext(), 3)
                    binding!!.livingIndexRecyclerView.adapter = adapter
                    binding!!.livingIndexRecyclerView.layoutManager = manager
                }
                MediaApiRepository.fetchHourlyWeather(result.location[0].id, "24h") { hours ->
                    binding!!.hoursTag.text = "24小时预报"
                    val adapter = WeatherHourAdapter(requireContext())
                    adapter.setItems(hours.hourly)
                    // The span count equals the number of hours, so every hour sits in a single
                    // row; with "24h" that is 24 columns. An empty forecast still needs one.
                    val manager = GridLayoutManager(requireContext(), adapter.getItems().size.coerceAtLeast(1))
                    binding!!.hourRecyclerView.adapter = adapter
                    binding!!.hourRecyclerView.layoutManager = manager
                }
            }
            // Hidden once the follow-up requests are started, not when their callbacks arrive, and
            // also when no city is found.
            binding!!.loadingLayout.visibility = View.GONE
            binding!!.loading.stopLoading()
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Guarded because createView can run again for the same fragment when its view is
        // recreated. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        binding = FragmentWeatherBinding.inflate(inflater, container, false)
        val root: ConstraintLayout = binding!!.root
        // These calls come after inflation because initView and initListener dereference binding.
        initData()
        initView()
        initListener()
        AssetsUtil.configure(requireActivity(), false)
        return root
    }

    override val pages: Array<String> get() = arrayOf("")

    @Subscribe
    fun homeTabEvent(homeTabEvent: TabSwitchEvent) {
        // Every event overwrites the state, but only type 2 reruns initView, which then resets it
        // to 0. The next onResume will therefore prompt again.
        permissionState = homeTabEvent.type
        if (permissionState == 2) {
            initView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // locationManager is null only if initView never ran, in which case no updates were
        // registered.
        if (locationManager != null) {
            locationManager!!.removeUpdates(locationListener)
        }
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // Ends the "weather" page timing that onResume started.
        MobclickAgent.onPageEnd("weather")
    }

    override fun onResume() {
        super.onResume()
        // Prompts only while no prompt has been attempted since the last initView.
        if (permissionState == 0) {
            requestLocationPermission()
        }
        MobclickAgent.onPageStart("weather")
    }

    protected fun initData() {

    }

    override fun trackPageView() {

    }

    @Subscribe
    fun homeEvent(homeEvent: HomeEvent) {

    }
}
