package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates and times in the device's time zone.
 */
object TimeUtils {

    /** Today as "yyyy-MM-dd". */
    fun todayDate(): String = formatTime(System.currentTimeMillis(), "yyyy-MM-dd")

    /** The time in [pattern], or null when [time] does not match it. */
    fun parseToMillis(time: String, pattern: String): Long? = try {
        SimpleDateFormat(pattern, Locale.getDefault()).parse(time)?.time
    } catch (e: ParseException) {
        null
    }

    /** Whether [millis] falls on today's date. */
    fun isToday(millis: Long): Boolean = formatTime(millis, "yyyy-MM-dd") == todayDate()

    fun formatTime(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
}
