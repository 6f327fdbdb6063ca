package app.media.parse

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.tencent.liteav.demo.superplayer.SuperPlayerView

/**
 * The detail screen's player: one SuperPlayerView filling the player layout, reporting to the
 * screen's callback. Times are in seconds.
 */
object PlayerHolder {
    private var playerView: SuperPlayerView? = null
    private var viewCallback: SuperPlayerView.OnSuperPlayerViewCallback? = null
    private var startTime = 0L

    /** Puts a new player view into [layout], replacing the one held before. */
    fun init(activity: Activity, layout: ViewGroup) {
        release()
        val view = SuperPlayerView(activity)
        layout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        view.setPlayerViewCallback(viewCallback)
        playerView = view
    }

    fun setViewCallback(callback: SuperPlayerView.OnSuperPlayerViewCallback) {
        viewCallback = callback
        playerView?.setPlayerViewCallback(callback)
    }

    /** The position the next playVideo starts at. */
    fun setStartTime(time: Long) {
        startTime = time
    }

    fun setStartTime(time: Int) = setStartTime(time.toLong())

    /** Plays [url] from the start time set before; [duration] is the episode's length, used when the stream gives none. */
    fun playVideo(url: String, title: String, duration: Int) {
        playerView?.play(url, title, startTime, duration.toLong())
    }

    fun pausePlay() {
        playerView?.pause()
    }

    fun resume() {
        playerView?.resume()
    }

    fun stopPlay() {
        playerView?.stop()
    }

    fun seekTo(time: Long) {
        playerView?.seek(time)
    }

    fun setMute(mute: Boolean) {
        playerView?.setMute(mute)
    }

    /** Hides the status and navigation bars while [immersive] (full screen, picture-in-picture). */
    @Suppress("DEPRECATION")
    fun setImmersiveMode(activity: Activity, immersive: Boolean) {
        activity.window.decorView.systemUiVisibility = if (immersive) {
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            View.SYSTEM_UI_FLAG_VISIBLE
        }
    }

    /** Casting took over: the local player pauses. */
    fun attachPip() {
        playerView?.pause()
    }

    /** Casting stopped: the local player plays on. */
    fun detachPip() {
        playerView?.resume()
    }

    /** Stops the player, takes its view out of the layout and drops the callback. */
    fun release() {
        playerView?.let {
            it.stop()
            (it.parent as? ViewGroup)?.removeView(it)
        }
        playerView = null
        viewCallback = null
    }
}
