/*
 * Turns a timestamp in seconds into a date string, using a date pattern read from string
 * resources.
 */
package com.zennorel.lemapay.ext

import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 把秒级时间戳转换为年月日格式
 */
fun Long.formatDate(): String {
    val format = R.string.commmon_time_year_month_day_format.getStringResource()
    val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
    // Multiplies by 1000 because format takes milliseconds; for example, 86400 seconds becomes
    // 86400000 ms.
    return simpleDateFormat.format(this * 1000)
}
