package app.media.parse

import android.app.Activity
import casting.CastDevice
import casting.CastDiscovery
import com.valritix.mediacorelib.bean.ProjectionScreenDeviceBean

/**
 * Casting: a search collects the devices found on the network; playOnDevice and stop go to the
 * device picked by its index in the listed order.
 */
object ProjectionManager {
    private val devices = ArrayList<CastDevice>()
    private var selected: CastDevice? = null

    /** Starts a new search; the devices it finds are listed by observeDevices. */
    fun start(activity: Activity) {
        devices.clear()
        CastDiscovery.search(activity) { device ->
            if (!devices.contains(device)) devices.add(device)
        }
    }

    /** Hands the devices found so far to [observer], in the order they were found. */
    fun observeDevices(observer: (ArrayList<ProjectionScreenDeviceBean>) -> Unit) {
        val list = ArrayList<ProjectionScreenDeviceBean>()
        for (device in devices) {
            list.add(ProjectionScreenDeviceBean().apply { friendlyName = device.friendlyName })
        }
        observer(list)
    }

    fun playOnDevice(url: String, index: Int) {
        selected?.stop()
        selected = devices[index]
        selected!!.play(url)
    }

    fun stop() {
        selected?.stop()
        selected = null
    }
}
