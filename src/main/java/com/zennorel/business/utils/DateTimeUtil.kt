package com.zennorel.business.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date and time formatting. Server times are unix seconds; device times are milliseconds.
 */
object DateTimeUtil {

    private fun format(pattern: String, millis: Long): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    /**
     * A server time (seconds) in the given pattern, e.g. "MM-dd".
     */
    fun formatTime(seconds: Long, pattern: String): String {
        return format(pattern, seconds * 1000)
    }

    /**
     * A server time (seconds) to the minute: "2024-03-05 14:30".
     */
    fun getMinute(seconds: Long): String {
        return format("yyyy-MM-dd HH:mm", seconds * 1000)
    }

    /**
     * Hours and minutes of a device time: "14:30".
     */
    fun getHMTime(millis: Long): String {
        return format("HH:mm", millis)
    }

    /**
     * Year and month of a device time: "2024-03".
     */
    fun getFormatYearMonth(millis: Long): String {
        return format("yyyy-MM", millis)
    }

    /**
     * The time of day now: "14:30:05".
     */
    fun getCurrentTime(): String {
        return format("HH:mm:ss", System.currentTimeMillis())
    }

    /**
     * Compares two "yyyy-MM-dd" dates: -1 when the first is earlier, 0 when equal, 1 when later.
     */
    fun compare(start: String, end: String): Int {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return dateFormat.parse(start)!!.compareTo(dateFormat.parse(end))
    }

    /**
     * Whether current lies between begin and end, both included.
     */
    fun isInTimeRange(begin: Date, end: Date, current: Date): Boolean {
        return !current.before(begin) && !current.after(end)
    }

    fun isSameDay(millis1: Long, millis2: Long): Boolean {
        val first = Calendar.getInstance().apply { timeInMillis = millis1 }
        val second = Calendar.getInstance().apply { timeInMillis = millis2 }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }
}
