package app.init

import android.content.Context

/**
 * The one-time set-up SplashActivity runs once the user has agreed to the policy. Everything the
 * app uses is ready without it: preferences and assets read MediaCoreApp (which also gives the
 * refresh layouts their default footer), SplashActivity itself sets up the API client and
 * analytics (initUmeng), and no other SDK is in the app, so it sets up nothing.
 */
object Initializer {

    fun init(context: Context) {
    }
}
