package app.media.parse

import android.content.Context
import android.text.format.Formatter
import java.io.File

/**
 * The app's caches: the internal and external cache folders. Files the app needs to run
 * (preferences, files, databases) live elsewhere and are kept; the app caches no videos.
 */
object CacheManager {

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun sizeOf(file: File): Long = file.walkBottomUp().filter { it.isFile }.sumOf { it.length() }

    fun getCacheSize(context: Context): Long = cacheDirs(context).sumOf { sizeOf(it) }

    fun getFormattedCacheSize(context: Context): CharSequence = Formatter.formatFileSize(context, getCacheSize(context))

    /** Empties the cache folders, keeping the folders themselves. */
    fun clearAllData(context: Context) {
        for (dir in cacheDirs(context)) {
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
