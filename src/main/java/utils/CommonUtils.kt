/*
 * Derives one app-wide string from the app's own signing certificate, computed once on first read.
 */
package utils

import android.content.pm.PackageManager
import com.valritix.mediacorelib.MediaCoreApp
import json.JsonHelper

object CommonUtils {

    /**
     * Digest of the app's signing certificate: the signature used until the server hands one out.
     * Empty when the package carries no certificate.
     */
    val appSing: String by lazy {
        val app = MediaCoreApp.instance
        @Suppress("DEPRECATION")
        val signatures = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES).signatures
        // Only the first signature counts: its toCharsString hex text is hashed by
        // JsonHelper.digest into 32 hex digits.
        signatures?.firstOrNull()?.let { JsonHelper.digest(it.toCharsString()) } ?: ""
    }
}
