package app.util

import android.app.Activity
import android.view.View
import com.valritix.mediacorelib.MediaCoreApp

/**
 * The app's assets, and the status-bar style of its screens.
 */
object AssetsUtil {

    /** The text of the asset file [fileName], read as UTF-8. */
    fun readAssets2String(fileName: String): String =
        MediaCoreApp.instance.assets.open(fileName).bufferedReader().use { it.readText() }

    /**
     * Light (white) status-bar icons when [light], else dark icons on the app's light screens, as
     * MainActivity sets them.
     */
    fun configure(activity: Activity, light: Boolean) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = if (light) {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
