/*
 * Whole-app flows open activities through remembered Robolectric controllers, fake the device ids,
 * tap the consent button and drive the looper until the next screen is started. openMain chains
 * these steps: splash, consent if not yet given, then MainActivity from the intent the splash
 * started.
 */
package com.valritix.mediacorelib

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import androidx.fragment.app.Fragment
import app.dialogs.LoadingDialog
import com.valritix.mediacorelib.common.CommonInfo
import com.valritix.mediacorelib.ui.activitys.MainActivity
import com.valritix.mediacorelib.ui.activitys.SplashActivity
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the app from its launcher, SplashActivity, doing the host's part: accepting the policy. */
abstract class AppTest : BackendTest() {

    /**
     * Controllers in the order opened; closeScreens walks them reversed, so the last screen opened
     * is destroyed first.
     */
    private val screens = ArrayList<ActivityController<*>>()

    /** The screens a test opened end with it, off the event bus, as the app's own screens end. */
    @After
    fun closeScreens() = screens.asReversed().forEach { it.pause().stop().destroy() }

    fun <A : Activity> open(kind: Class<A>, intent: Intent? = null): A =
        Robolectric.buildActivity(kind, intent).also { screens.add(it) }.setup().get()

    fun shadowLooper() = shadowOf(Looper.getMainLooper())

    fun idle() = shadowLooper().idle()

    fun splash(): SplashActivity {
        // what a device gives: an ANDROID_ID and the telephony device id
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setDeviceId("860000000000001")
        return open(SplashActivity::class.java)
    }

    /**
     * The latest dialog must be the LoadingDialog holding policy_agree; any other dialog fails the
     * cast.
     */
    fun agree() {
        (ShadowDialog.getLatestDialog() as LoadingDialog).findViewById<View>(R.id.policy_agree).performClick()
    }

    /** The next activity [from] starts, waiting for it. */
    fun started(from: Activity): Intent {
        var next: Intent? = null
        // The elvis keeps the first intent found, since nextStartedActivity consumes it; pump
        // moves the clock for the splash's delayed steps.
        pump { next = next ?: shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }

    fun startedName(from: Activity): String = started(from).component!!.className.substringAfterLast('.')

    /** Splash (consent given on the first start) up to the main screen it opens. */
    fun openMain(): MainActivity {
        val splash = splash()
        // Consent is stored after the first agree, so later starts skip the dialog.
        if (CommonInfo.getAgreeProtocol().isEmpty()) agree()
        val main = open(MainActivity::class.java, started(splash))
        idle()
        return main
    }

    /**
     * single() fails unless exactly one fragment of type F is attached.
     */
    inline fun <reified F : Fragment> MainActivity.tab(): F = supportFragmentManager.fragments.filterIsInstance<F>().single()

    fun click(view: View) {
        view.performClick()
        idle()
    }
}
