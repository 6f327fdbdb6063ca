/*
 * Wraps one private SharedPreferences file named media_core behind a single eager instance. Each
 * put builds its own editor and hands it to save, which picks commit or apply.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.valritix.mediacorelib.MediaCoreApp

/**
 * The app's key-value settings. A put with commit true writes to disk before it returns, otherwise
 * the write is applied in the background.
 */
class SpUtils private constructor() {

    /**
     * Fetched on every access instead of being held, so MediaCoreApp.instance must be set before
     * the first read or write.
     */
    private val sp: SharedPreferences
        get() = MediaCoreApp.instance.getSharedPreferences("media_core", Context.MODE_PRIVATE)

    fun putString(key: String, value: String, commit: Boolean = false) = save(sp.edit().putString(key, value), commit)

    /**
     * The elvis falls back to defValue when the stored string is null, keeping the result non-null
     * for Kotlin callers.
     */
    fun getString(key: String, defValue: String): String = sp.getString(key, defValue) ?: defValue

    fun putLong(key: String, value: Long, commit: Boolean = false) = save(sp.edit().putLong(key, value), commit)

    fun getLong(key: String, defValue: Long): Long = sp.getLong(key, defValue)

    fun putBoolean(key: String, value: Boolean, commit: Boolean = false) = save(sp.edit().putBoolean(key, value), commit)

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    private fun save(editor: SharedPreferences.Editor, commit: Boolean) {
        if (commit) editor.commit() else editor.apply()
    }

    companion object {
        /**
         * Created when the companion loads; getInstance always returns this same object.
         */
        private val instance = SpUtils()

        @JvmStatic
        fun getInstance(): SpUtils = instance
    }
}
