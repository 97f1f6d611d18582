/*
 * Formats and styles money amounts held as Double or String. The formatters use NumberFormat or
 * DecimalFormat. The span helpers wrap a String in a SpannableString and resize part of it with an
 * AbsoluteSizeSpan measured in dp. cleanAmountInput and truncateToTwoDecimals remove comma
 * grouping before parsing. formatMoney returns "0.00" when the input is empty or fails.
 */
package com.zennorel.core.ext

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * BigDecimal.valueOf(Double) uses the Double's shortest decimal string, so 2.675 rounds to 2.68.
 */
fun Double.roundToTwoDecimals(): Double = BigDecimal.valueOf(this).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()

/**
 * Locale.US gives comma grouping and a point. Setting the minimum above the default maximum of
 * three fraction digits also raises the maximum, so 1234.5 gives "1,234.5000". Only the lowest
 * maxDigits integer digits are kept.
 */
fun Double.formatNumber(minDigit: Int = 4, maxDigits: Int = 11) = NumberFormat.getInstance(Locale.US).run {
    minimumFractionDigits = minDigit
    maximumIntegerDigits = maxDigits
    format(this@formatNumber)
}

//两位小数
fun Float.formatFloat(): String = DecimalFormat("#0.00").format(this)

//两位小数
fun Double.formatDouble(): String = DecimalFormat("#0.00").format(this)

fun String.formatMoney() = try {
    if (!TextUtils.isEmpty(this)) {
        // With a minimum of two, the default maximum of three fraction digits stays in place, so
        // "1234.5" gives "1,234.50" and "0.125" gives "0.125".
        this.toDoubleOrZero().formatNumber(2)
    } else "0.00"
} catch (e: Exception) {
    "0.00"
}


// 添加多个金额大小字
fun String.applyAmountSpans(mountTextSize: Int = 14) = SpannableString(this).apply {
    // The "+" may appear anywhere in the text, but the span always covers only index 0 to 1.
    val dollarSign = "+"

    if (this@applyAmountSpans.contains(dollarSign)) {
        setSpan(AbsoluteSizeSpan(mountTextSize, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Exactly one space splits the text into two parts. The span then runs from that space to the
    // end, so "+12.00 USD" resizes " USD".
    if (this@applyAmountSpans.split(" ").size == 2) {
        setSpan(AbsoluteSizeSpan(mountTextSize, true), this@applyAmountSpans.indexOf(" "), this@applyAmountSpans.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}


/**
 * 将小数部分设置为指定字号，例如 100.00 或100 or 100.11
 */
fun String.applyDecimalSpan(decimalTextSize: Int = 12) = SpannableString(this).apply {
    val it = this@applyDecimalSpan.split(".")
    if (it.size > 1) {
        // The span starts at the first point and includes it, so "100.11" resizes ".11".
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the span join it.
        setSpan(AbsoluteSizeSpan(decimalTextSize, true), it[0].length, this@applyDecimalSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    }

}

/**
 * 处理小数点后两位补零或一位补零
 */
fun String.padAndStyleDecimals(decimalTextSize: Int = 12): SpannableString {
    val decimalIndex = this.lastIndexOf(".")
    val paddedAmount = when {
        decimalIndex == -1 -> this + ".00" // 没有小数点，追加".00"
        this.length - decimalIndex < 3 -> this + "0" // 小数点后不足两位，追加一个"0"
        else -> this
    }

    return SpannableString(paddedAmount).apply {
        val decimalPointIndex = paddedAmount.lastIndexOf(".")
        // A point at index 0, as in ".5" padded to ".50", gets no span.
        if (decimalPointIndex > 0) {
            setSpan(AbsoluteSizeSpan(decimalTextSize, true), decimalPointIndex, paddedAmount.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}


/**
 * Empty text or a lone point becomes "0". Otherwise only the commas are removed, so "1,234.5"
 * gives "1234.5".
 */
fun String.cleanAmountInput(): String {
    if (this.length == 0 || this == ".") {
        return "0"
    }
    return this.replace(",", "")
}

/**
 * 给当前金额保留两位小位
 */
fun String.truncateToTwoDecimals(): String {
    // ROUND_DOWN truncates toward zero: "1,234.567" gives "1234.56" and "5" gives "5.00". Text
    // that BigDecimal cannot parse throws NumberFormatException.
    val bigDecimal = BigDecimal(this.replace(",", ""))
    return bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString()
}


fun String.formatWithMinFractionDigits(minDigit: Int): String {
    val bg = this.toDoubleOrZero()
    // Unlike formatNumber, this uses the default locale, so the grouping and decimal marks follow
    // the device.
    val nf = NumberFormat.getInstance().apply {
        minimumFractionDigits = minDigit
        maximumIntegerDigits = 13
    }
    return nf.format(bg)
}

/**
 * 查找空格，并将空格起至其后的"+"（或结尾）的文本设置为自定义大小
 */
fun String.applySpaceSpans(spaceTextSize: Int = 18): SpannableString {
    val spannableString = SpannableString(this)
    var index = 0
    var sIndex = 0
    // Each space starts a span that ends just after the next "+" found from sIndex, or at the end
    // of the text. Trace "a 1+b 2+": the first span is 1..4, " 1+". Then sIndex is 5 and the
    // second span is 5..8, " 2+".
    while (this.indexOf(" ", index, false) != -1) {
        val start = this.indexOf(" ", index, false)
        var end = this.indexOf("+", sIndex, false)
        // A "+" found before the space is ignored, so end never comes before start.
        end = end.takeIf { it != -1 && it >= start }?.plus(1) ?: this.length
        index = start + 1
        sIndex = end + 1
        spannableString.setSpan(AbsoluteSizeSpan(spaceTextSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableString
}

/**
 * This gets its own JVM name because its signature would clash with the extension's. The other *Of
 * wrappers below are renamed for the same reason.
 */
@JvmName("formatWithMinFractionDigitsOf")
fun formatWithMinFractionDigits(value: String, minDigit: Int): String = value.formatWithMinFractionDigits(minDigit)

@JvmName("applyAmountSpansOf")
fun applyAmountSpans(text: String, mountTextSize: Int = 14) = text.applyAmountSpans(mountTextSize)

@JvmName("applySpaceSpansOf")
fun applySpaceSpans(text: String, spaceTextSize: Int = 18): SpannableString = text.applySpaceSpans(spaceTextSize)

@JvmName("truncateToTwoDecimalsOf")
fun truncateToTwoDecimals(text: String): String = text.truncateToTwoDecimals()

@JvmName("formatNumberOf")
fun formatNumber(value: Double, minDigit: Int = 4, maxDigits: Int = 11): String = value.formatNumber(minDigit, maxDigits)
