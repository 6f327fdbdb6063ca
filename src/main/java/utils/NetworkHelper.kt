/*
 * Reads the link addresses of the currently active network through ConnectivityManager.
 */
package utils

import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address

/**
 * Network facts sent with the playback analytics.
 */
object NetworkHelper {

    /** The IPv4 address of the active network, or "" without one. */
    fun getIpAddress(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val link = manager.getLinkProperties(manager.activeNetwork) ?: return ""
        // Addresses are taken in the order the link lists them; IPv6 ones are skipped and the
        // first IPv4 address wins.
        return link.linkAddresses.map { it.address }.firstOrNull { it is Inet4Address }?.hostAddress ?: ""
    }
}
