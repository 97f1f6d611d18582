/*
 * Formats a date as 12-hour English time with AM/PM, so "09:05 PM" becomes "9:05 PM".
 */
package com.zennorel.core.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 格式化为当前时区的时间，去掉小时前导的0
 */
fun Date.formatTime(): String {
    var time =  SimpleDateFormat("hh:mm aa", Locale.ENGLISH).format(this)
    if (time.startsWith("0")) {
        time = time.substring(1)
    }
    return time
}
