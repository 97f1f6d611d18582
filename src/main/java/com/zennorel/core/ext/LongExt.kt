/*
 * Turns Unix timestamps into chat labels. formatChatTime and getLastSeenText take seconds, while
 * formatDate and getWeekdayName take milliseconds, so seconds are multiplied by 1000 before those
 * two are called. formatChatTime tries isToday, then isYesterday, then isSameWeek against the
 * current second. If none match, it uses a month-day or year-month-day pattern chosen by
 * isSameYear. Every check reads a new Calendar in the default time zone and locale.
 */
package com.zennorel.core.ext

import android.content.Context
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Calendar numbers Sunday 1 through Saturday 7. After subtracting one, the table remaps the days
 * so Monday is 1 and Sunday is 7. For example, a Sunday gives DAY_OF_WEEK 1, then w 0, then 7.
 */
fun Date.getWeekdayIndex(): Int {
    val dayOfWeekArray = intArrayOf(7, 1, 2, 3, 4, 5, 6)
    val cal = Calendar.getInstance()
    cal.time = this
    var w = cal.get(Calendar.DAY_OF_WEEK) - 1
    if (w < 0) w = 0
    return dayOfWeekArray[w]
}


/**
 * The order of checks matters: a time from today also passes the week test, so the narrower checks
 * must come first. A time from today gives a 12-hour English time such as "03:07 PM".
 */
fun Long.formatChatTime(): String {
    val currentSecond = System.currentTimeMillis() / 1000
    return when {
        this.isToday(currentSecond) -> SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(Date(this * 1000))
        this.isYesterday(currentSecond) -> getStringResource(R.string.chat_yesterday)
        this.isSameWeek(currentSecond) -> (this * 1000).getWeekdayName()
        else -> (this * 1000).formatDate(getStringResource(if (this.isSameYear(currentSecond)) R.string.commmon_time_month_day_format else R.string.commmon_time_year_month_day_format))
    }

}


/**
 * SimpleDateFormat formats a Long as an epoch millisecond count.
 */
fun Long.formatDate(format: String): String {
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    return sdf.format(this)
}


/**
 * If the user is offline and the time is zero, the result is str_line_out. Otherwise, truncating
 * division sorts the elapsed time into buckets. For example, 90 s gives minutes 1 and the minute
 * string. 7200 s gives hours 2 and the hour string. 30 days or more gives chat_thirty_day_ago.
 */
fun Long.getLastSeenText(online: Boolean, context: Context): String {
    val timeNow = System.currentTimeMillis() / 1000
    val timeDif = timeNow - this
    val minutes = timeDif / 60
    val hours = minutes / 60
    val days = hours / 24
    if (!online) {
        if (this == 0L) {
            return getStringResource(R.string.str_line_out, context)
        }
    }
    return when {
        online -> getStringResource(R.string.chat_online, context)
        // A timestamp in the future makes the difference negative, so it also lands here.
        timeDif <= 60 -> getStringResource(R.string.chat_last_sean_online, context)
        1 <= minutes && 59 >= minutes -> UIUtil.getString(R.string.chat_active_time_minute, minutes)
        1 <= hours && 23 >= hours -> UIUtil.getString(R.string.chat_active_time_hour, hours)
        days == 1L -> UIUtil.getString(R.string.chat_yesterday, days)
        2 <= days && 29 >= days -> UIUtil.getString(R.string.chat_active_time_day, days)
        else -> getStringResource(R.string.chat_thirty_day_ago, context)
    }
}


/**
 * 这个时间戳是否是同一周
 */
fun Long.isSameWeek(seconds: Long): Boolean {
    // Both times are moved back to the first day of their week, and year, month and day of that
    // start must all match. The week start follows the default locale's first day of the week.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this * 1000
    calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
    val month1 = calendar[Calendar.MONTH]
    val year1 = calendar[Calendar.YEAR]
    val week1 = calendar[Calendar.DAY_OF_MONTH]
    calendar.timeInMillis = seconds * 1000
    calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
    val month2 = calendar[Calendar.MONTH]
    val year2 = calendar[Calendar.YEAR]
    val week2 = calendar[Calendar.DAY_OF_MONTH]
    // A week that starts in one month and ends in the next still matches, because both days move
    // to the same start date.
    return year1 == year2 && month1 == month2 && week1 == week2
}

/**
 * Index 1 is Monday through 7 for Sunday, as getWeekdayIndex returns it.
 */
fun Long.getWeekdayName(): String {
    return when (Date(this).getWeekdayIndex()) {
        1 -> getStringResource(R.string.chat_monday)
        2 -> getStringResource(R.string.chat_tuesday)
        3 -> getStringResource(R.string.chat_wednesday)
        4 -> getStringResource(R.string.chat_thursday)
        5 -> getStringResource(R.string.chat_friday)
        6 -> getStringResource(R.string.chat_saturday)
        7 -> getStringResource(R.string.chat_sunday)
        else -> getStringResource(R.string.chat_undefind)
    }
}


/**
 * 判断这个时间戳是否是同一年
 */
fun Long.isSameYear(seconds: Long): Boolean {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this * 1000
    val year1 = calendar[Calendar.YEAR]
    calendar.timeInMillis = seconds * 1000
    val year2 = calendar[Calendar.YEAR]
    return year1 == year2
}

/**
 * 判断这个时间戳是否是今日， seconds 当前系统时间
 */
fun Long.isToday(seconds: Long): Boolean {
    // The year and day of year must both match, so 23:59 and 00:01 on consecutive days differ.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this * 1000
    val month1 = calendar[Calendar.MONTH] + 1
    val year1 = calendar[Calendar.YEAR]
    val day1 = calendar[Calendar.DAY_OF_YEAR]
    calendar.timeInMillis = seconds * 1000
    val month2 = calendar[Calendar.MONTH] + 1
    val year2 = calendar[Calendar.YEAR]
    val day2 = calendar[Calendar.DAY_OF_YEAR]
    return year1 == year2 && month1 == month2 && day1 == day2
}

/**
 * 判断这个时间戳是否是昨天
 */
fun Long.isYesterday(seconds: Long): Boolean {
    // True only when this falls on the calendar day before the day of seconds.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this * 1000
    val year1 = calendar[Calendar.YEAR]
    val day1 = calendar[Calendar.DAY_OF_YEAR]
    calendar.timeInMillis = seconds * 1000
    // add rolls over the year boundary: the first day of a year steps back to the last day of the
    // year before, so the year comparison still holds.
    calendar.add(Calendar.DAY_OF_YEAR, -1)
    val year2 = calendar[Calendar.YEAR]
    val day2 = calendar[Calendar.DAY_OF_YEAR]
    return year1 == year2 && day1 == day2
}

/**
 * The extension compiles to the same JVM signature, so this plain form for Java callers needs its
 * own JVM name.
 */
@JvmName("getLastSeenTextOf")
fun getLastSeenText(time: Long, online: Boolean, context: Context): String = time.getLastSeenText(online, context)

@JvmName("formatChatTimeOf")
fun formatChatTime(time: Long): String = time.formatChatTime()
