/*
 * Extension helpers for strings used across the UI layer. They build styled text (smaller
 * decimals, highlighted or clickable keywords), parse and format amounts, validate input with
 * regular expressions, and hand strings to the system for the clipboard, dialer, browser, asset
 * reading, runtime permission requests and image compression. Each helper is stateless and works
 * only from its receiver and arguments. Several plain top-level functions at the end forward to
 * the extensions under distinct JVM names so Java callers can reach them.
 */
package com.zennorel.core.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.ColorInt
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.ToastUtils
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.math.BigDecimal
import java.util.regex.Matcher
import java.util.regex.Pattern
import top.zibin.luban.Luban

/**
 * 将最后一个小数点及之后的部分设置为指定字号
 */
fun String.setDecimalSpanSize(size: Int = 12): SpannableString {
    val spannableString = SpannableString(this)
    // The span covers the last dot through the end, so "12.50" gets ".50" at the given size, in
    // dip because the second span argument is true; a dot at index 0 or no dot leaves the text
    // unstyled.
    val indexDecimalPoint = spannableString.lastIndexOf(".")
    if (indexDecimalPoint > 0) {
        spannableString.setSpan(
            AbsoluteSizeSpan(size, true),
            indexDecimalPoint,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spannableString
}

fun String.highlightKeyword(
    keyword: String,
    @ColorInt highlightWordColor: Int = getColor(android.R.color.holo_red_light),
    clickSpan: ClickableSpan? = null
): SpannableString {
    if (keyword.isEmpty()) {
        return SpannableString(this)
    }

    val spannableString = SpannableString(this)

    // Both keyword and text are lower-cased, so matching ignores case, and Pattern.quote makes
    // regex symbols in the keyword match literally.
    val pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase()))
    val matcher = pattern.matcher(this.toLowerCase())

    // Every occurrence gets its own ForegroundColorSpan, because a single span object can only be
    // attached at one range.
    while (matcher.find()) {
        val colorSpan = ForegroundColorSpan(highlightWordColor)
        spannableString.setSpan(
            colorSpan,
            matcher.start(),
            matcher.end(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return spannableString
}

fun String.setClickSpan(
    keyword: String,
    color: Int,
    listener: View.OnClickListener
): SpannableString {
    val spannableString = SpannableString(this)

    val pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase()))
    val matcher = pattern.matcher(this.toLowerCase())

    var start = 0
    var end = 0
    // The loop keeps only the last match, so only the final occurrence becomes clickable; with no
    // match, start and end stay 0 and the span covers an empty range.
    while (matcher.find()) {
        start = matcher.start()
        end = matcher.end()
    }

    val clickSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            // The click span is drawn in the given color with no underline; the text still needs a
            // LinkMovementMethod on its TextView to receive clicks.
            ds.isUnderlineText = false
        }
    }

    spannableString.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
}

/**
 * 保留4位小数
 */
fun formatFloatToFourDecimals(source: Float): String {
    // Goes through the Float's decimal string and truncates instead of rounding, so 1.23456f gives
    // "1.2345" and 2.5f is padded to "2.5000".
    val bigDecimal = BigDecimal(source.toString()).setScale(4, BigDecimal.ROUND_DOWN)
    return bigDecimal.toString()
}

fun String.copyToClipboard() {
    // Uses the context from UIUtil, so no caller context is needed; the clip is labelled "text"
    // and a toast confirms the copy.
    val cmd = UIUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cmd.primaryClip = ClipData.newPlainText("text", this)
    ToastUtils.showShort(R.string.clip_data)
}

fun String.dialPhone(context: Context) {
    var phoneNumber = this
    // A "+" is added when missing and spaces are removed afterwards, so "86 138" is dialed as
    // "+86138"; any failure to start the dialer is only printed.
    if (!this.startsWith("+")) {
        phoneNumber = "+$this"
    }
    try {
        context.startActivity(IntentUtils.getDialIntent(phoneNumber.replace(" ", "")))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 请求权限
 */
fun String.permission(
    context: Context,
    block: (Boolean) -> Unit
) {
    // When the permission is already held the callback runs at once; otherwise AndPermission asks
    // the user and calls back true on grant, or false plus a toast on denial.
    if (AndPermission.hasPermissions(context, *arrayOf(this))) {
        block(true)
    } else {
        AndPermission.with(context)
            .runtime()
            .permission(this)
            .onGranted(Action<List<String>> {
                block(true)
            })
            .onDenied(Action<List<String>> {
                block(false)
                ToastUtils.showShort(R.string.hint_permission_fail)
            })
            .start()
    }
}

/**
 * 请求权限
 */
fun Array<String>.requestPermissions(
    context: Context,
    block: (Boolean) -> Unit
) {
    if (AndPermission.hasPermissions(context, *arrayOf(this))) {
        block(true)
    } else {
        AndPermission.with(context)
            .runtime()
            .permission(this)
            .onGranted(Action<List<String>> {
                block(true)
            })
            .onDenied(Action<List<String>> {
                block(false)
            })
            .start()
    }
}

/**
 * 隐藏字符串后缀
 */
fun String.maskSuffix(length: Int = 4): String {
    // Keeps the first length characters and puts exactly four asterisks in place of the rest, so
    // "13812345678" becomes "1381****"; strings no longer than length come back unchanged.
    if (this.length > length) {
        return StringBuilder(this).replace(length, this.length, "****").toString()
    }
    return this
}

fun String.readAssetFile(context: Context): String {
    val stringBuilder = StringBuilder()
    try {
        val reader = BufferedReader(InputStreamReader(context.assets.open(this)))
        // Lines are joined with no separator, and on an IOException whatever was read so far is
        // returned.
        do {
            var line = reader.readLine() ?: break
            stringBuilder.append(line)
        } while (true)
        reader.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return stringBuilder.toString()
}

fun String.isEmail(): Boolean {
    return Pattern.compile(".+@.+\\.[a-z]+").matcher(this).matches()
}

fun String.filterValidChars(): String {
    var countString = ""
    // Keeps runs of ASCII letters, digits, CJK ideographs and punctuation and drops everything
    // else, so "a b!" becomes "ab!"; the star also yields empty matches, which add nothing.
    val regex = "[a-zA-Z0-9\\u4E00-\\u9FA5\\p{P}]*"
    val matcher: Matcher = Pattern.compile(regex).matcher(this)
    while (matcher.find()) {
        countString += matcher.group(0)
    }
    return countString
}

fun String.openUrl(context: Context) {
    try {
        var url = this
        if (!startsWith("http")) {
            url = "https://$this"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    } catch (e: Exception) {
    }
}

fun String.isValidPassword(): Boolean {
    val regexPart1 = "^(?=.*[a-zA-Z].*).{5,20}$"
    val regexPart2 = "(?=.*[a-zA-Z].*)(?=.*[0-9].*).{5,20}$"
    // Taken together, the string must be 5 to 20 characters, none of them a line break, with at
    // least one ASCII letter.
    val pattern = Pattern.compile("$regexPart1|$regexPart2")
    return pattern.matcher(this).matches()
}

fun String.compressImage(): String {
    var imagePath = this
    val stripDots = imagePath.stripDots()
    // Only a lowercase "gif" extension skips compression; otherwise the path of the file returned
    // by Luban replaces the input path.
    if (stripDots != "gif") {
        //先压缩
        val imageFile = Luban.with(UIUtil.getContext())
            .load(imagePath)
            .get(imagePath)
        imagePath = imageFile.absolutePath
    }

    return imagePath
}

fun String.getFileName(): String {
    // With no "/" the whole string is returned.
    return substring(lastIndexOf("/") + 1)
}

fun String.getAmrFileName(): String {
    // Takes the text between the last "/" and the last ".", so "/a/voice.amr" gives "voice";
    // without a dot, substring throws.
    return substring(lastIndexOf("/") + 1, lastIndexOf(".")).replace(".amr", "")
}

fun String.isDigits(): Boolean {
    // ASCII digits only, and because of the star the empty string counts as digits.
    return Pattern.compile("[0-9]*").matcher(this).matches()
}

fun String.isStrongPassword(): Boolean {
    // Requires 6 to 16 characters with at least one digit, one uppercase and one lowercase ASCII
    // letter.
    val pattern = Pattern.compile("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{6,16}\$")
    return pattern.matcher(this).matches()
}

/**
 * 取最后一个小数点之后的部分，没有小数点时返回空串
 */
fun String.stripDots(): String {
    return this.substringAfterLast('.', "")
}

fun String.toMoneyDecimal(): BigDecimal {
    // Parsing throws NumberFormatException if the cleaned text is not a number.
    return this.cleanAmountInput().toBigDecimal()
}

fun String.toFloatFromMoney(): Float {
    return this.cleanAmountInput().toFloat()
}

fun String?.toDoubleOrZero(): Double {
    // Null, empty or a lone "." gives 0.0; commas are dropped as separators, so "1,234.5" gives
    // 1234.5, and other non-numeric text throws.
    if (TextUtils.isEmpty(this) || this == ".") {
        return 0.0
    }
    return this!!.replace(",", "").toDouble()
}

/**
 * The extension and this plain function would have the same JVM signature, so JvmName gives the
 * wrapper its own name for Java callers.
 */
@JvmName("highlightKeywordOf")
fun highlightKeyword(
    text: String,
    keyword: String,
    @ColorInt highlightWordColor: Int = getColor(android.R.color.holo_red_light),
    clickSpan: ClickableSpan? = null
): SpannableString = text.highlightKeyword(keyword, highlightWordColor, clickSpan)

@JvmName("dialPhoneOf")
fun dialPhone(phone: String, context: Context) = phone.dialPhone(context)

@JvmName("setDecimalSpanSizeOf")
fun setDecimalSpanSize(text: String, size: Int = 12): SpannableString = text.setDecimalSpanSize(size)

@JvmName("toFloatFromMoneyOf")
fun toFloatFromMoney(text: String): Float = text.toFloatFromMoney()
