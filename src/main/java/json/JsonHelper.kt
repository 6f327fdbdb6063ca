/*
 * Static helpers reached through the JsonCodec companion: Gson output, an MD5 text digest, screen
 * sizes and the clipboard. @JvmStatic lets Java call them as JsonHelper.name(...).
 */
package json

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.security.MessageDigest

class JsonHelper {

    companion object JsonCodec {

        /**
         * Every call, and every read of the gson property, returns a fresh unconfigured
         * GsonBuilder, so settings made on one never reach another.
         */
        @JvmStatic
        fun gsonBuilder(): GsonBuilder = GsonBuilder()

        @JvmStatic
        fun getGsonBuilder(): GsonBuilder = gsonBuilder()

        @JvmStatic
        val gson: GsonBuilder
            get() = gsonBuilder()

        /**
         * Uses a new Gson with default settings on each call; a null argument gives the text null.
         */
        @JvmStatic
        fun toJson(any: Any?): String = Gson().toJson(any)

        @JvmStatic
        fun toJsonString(any: Any?): String = toJson(any)

        /**
         * MD5 of the UTF-8 text as 32 lower-case hex digits.
         */
        @JvmStatic
        fun digest(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        @JvmStatic
        fun getStatusBarHeight(context: Context): Int {
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the platform has no such dimen, which yields a height
            // of 0 instead of an exception.
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

        @JvmStatic
        fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

        @JvmStatic
        fun copyToClipboard(text: String, context: Context) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip has no label and replaces whatever the clipboard held.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
        }
    }
}
