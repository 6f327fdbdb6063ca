/*
 * Copies an InputStream into a file and reports the outcome as 1 or 0 instead of throwing.
 */
package storage

import android.content.Context
import java.io.File
import java.io.IOException
import java.io.InputStream

object StreamSaver {

    /**
     * Writes the stream to dirPath/fileName, creating the folder. Gives 1 when the file is written,
     * 0 when writing fails.
     */
    @JvmStatic
    fun saveToFile(context: Context, dirPath: String, fileName: String, input: InputStream): Int = try {
        File(dirPath).mkdirs()
        // use closes both streams even when copying fails; an IOException from opening or copying
        // becomes 0.
        input.use { source -> File(dirPath, fileName).outputStream().use { source.copyTo(it) } }
        1
    } catch (e: IOException) {
        0
    }
}
