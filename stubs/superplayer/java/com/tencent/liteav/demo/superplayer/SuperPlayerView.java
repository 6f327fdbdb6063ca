// Plain stand-in for the Tencent player view (com.tencent.liteav.demo.superplayer.SuperPlayerView, a
// customised copy of Tencent's superplayerkit; not served by any registry). It renders no video: it
// fetches the URL in the background (an unreachable URL or a non-2xx reply is an error), takes the
// duration from an HLS playlist (sum of #EXTINF) or else from the caller, and then plays on a
// main-looper ticker, one second per second, showing the title and the position as text. It reports
// through OnSuperPlayerViewCallback: onPlaying when playback starts or resumes, each second
// onPlayTimeEnd (a second of play time ended) and onProgressChange(position, duration) in seconds,
// onPlayEnd when the position reaches the duration, onError(code) on a failed load.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SuperPlayerView extends TextView {

    public interface OnSuperPlayerViewCallback {
        void onCastButtonClick();
        void onClickFloatCloseBtn();
        void onClickSmallReturnBtn();
        void onError(int code);
        void onPipButtonClick();
        void onPlayButtonClick();
        void onPlayEnd();
        void onPlayNextClick();
        void onPlayTimeEnd();
        void onPlaying();
        void onProgressChange(long current, long duration);
        void onStartFloatWindowPlay();
        void onStartFullScreenPlay();
        void onStopFullScreenPlay();
        void onShowCacheListClick();
    }

    /** Duration in seconds when neither the stream nor the caller gives one. */
    public static final long DEFAULT_DURATION = 600;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private OnSuperPlayerViewCallback callback;
    private String title = "";
    private long position;
    private long duration;
    private boolean loaded;
    private boolean playing;
    private boolean muted;
    private int load; // drops the result of a load that was replaced or stopped

    public SuperPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    /** Loads url and plays it from startSeconds; durationHint (seconds) is used when the stream tells none. */
    public void play(String url, String title, long startSeconds, long durationHint) {
        stop();
        this.title = title;
        int id = load;
        setText(title);
        new Thread(() -> {
            int code = 0;
            long seconds = 0;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                int status = c.getResponseCode();
                if (status / 100 != 2) code = status;
                else if (url.contains(".m3u8") || String.valueOf(c.getContentType()).contains("mpegurl"))
                    seconds = playlistSeconds(new BufferedReader(new InputStreamReader(c.getInputStream())));
                c.disconnect();
            } catch (Exception e) {
                code = -1;
            }
            int error = code;
            long found = seconds;
            main.post(() -> {
                if (id != load) return;
                if (error != 0) {
                    if (callback != null) callback.onError(error);
                    return;
                }
                duration = found > 0 ? found : durationHint > 0 ? durationHint : DEFAULT_DURATION;
                position = Math.max(0, Math.min(startSeconds, duration));
                loaded = true;
                start();
            });
        }).start();
    }

    /** Sum of the #EXTINF durations of an HLS playlist, 0 if it is none. */
    private static long playlistSeconds(BufferedReader in) throws Exception {
        String line = in.readLine();
        if (line == null || !line.startsWith("#EXTM3U")) return 0;
        double seconds = 0;
        while ((line = in.readLine()) != null) {
            if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8).split(",")[0]);
        }
        return Math.round(seconds);
    }

    private void start() {
        playing = true;
        show();
        if (callback != null) {
            callback.onProgressChange(position, duration);
            callback.onPlaying();
        }
        main.postDelayed(tick, 1000);
    }

    private void tick() {
        if (!playing) return;
        position = Math.min(position + 1, duration);
        show();
        if (callback != null) {
            callback.onPlayTimeEnd();
            callback.onProgressChange(position, duration);
        }
        if (position >= duration) {
            playing = false;
            if (callback != null) callback.onPlayEnd();
        } else {
            main.postDelayed(tick, 1000);
        }
    }

    private void show() {
        setText(title + "\n" + position + " / " + duration + " s" + (muted ? " (muted)" : ""));
    }

    public void pause() {
        playing = false;
        main.removeCallbacks(tick);
    }

    /** Resumes a loaded, paused stream that has not ended. */
    public void resume() {
        if (loaded && !playing && position < duration) start();
    }

    public void seek(long seconds) {
        if (!loaded) return;
        position = Math.max(0, Math.min(seconds, duration));
        show();
        if (callback != null) callback.onProgressChange(position, duration);
    }

    /**
     * Muting here only sets a flag that adds "(muted)" to the shown text, because this stub plays
     * no sound, unlike Tencent's player, where muting silences the stream's audio.
     */
    public void setMute(boolean mute) {
        muted = mute;
        if (loaded) show();
    }

    /** Stops playback and forgets the stream. */
    public void stop() {
        pause();
        load++;
        loaded = false;
    }
}
