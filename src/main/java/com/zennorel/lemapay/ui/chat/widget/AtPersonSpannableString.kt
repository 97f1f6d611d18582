/*
 * Builds display text for chat messages. The source is wrapped in EmojiSpannableString and
 * appended, and every append rewrites the mention tags in the appended text by their action code.
 * Normal tags become the name, or a "you" string for the current user. Invalid-person tags become
 * a formatted failure message with a click span. @ tags become "@name", or a red "at me" string
 * when atMine is set and the uid is the current user's. hadAtMine records any @ to the current
 * user or to "all". A running offset maps match positions onto the shrinking builder.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.zennorel.business.emoji.span.EmojiSpannableString
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.blankj.utilcode.util.LogUtils
import java.util.regex.Pattern

class AtPersonSpannableString(
    context: Context = AwesomeQlyApplication.getInstance(),
    source: CharSequence = "",
    private val atMine: Boolean = false
) : SpannableStringBuilder() {
    /**
     * 是否检测到了@ "all" 和 @自己
     */
    var hadAtMine = false
    var context: Context = context

    /**
     * Matches only action codes 10000 to 10002 with a non-empty uid; other tags stay as text.
     */
    private val regexStr = "<!%ac=1000[0-2],uid=[A-z0-9]+,name=([\\s\\S]*?)%!>"

    private val personPattern = Pattern.compile(regexStr)

    private val ACTION_REGEX = "ac="
    private val UID_REGEX = ",uid="
    private val NAME_REGEX = ",name="
    private var userID: String = ""

    /**
     * Kotlin runs initializers in declaration order, so this block follows personPattern and sets
     * userID before append, which needs both.
     */
    init {
        userID = AccountUtils.getUserId()
        val a = EmojiSpannableString(this.context, source, false)
        append(a)
    }

    override fun append(text: CharSequence): SpannableStringBuilder {
        val builder = super.append(text)
        if (builder == null || builder.isNullOrEmpty()) {
            return builder
        }

        var matcher = personPattern.matcher(text)
        // Matches are relative to the appended text; base is where it begins in the builder.
        val base = builder.length - text.length
        // Counts characters removed by earlier replacements within this append.
        var differ = 0

        while (matcher.find()) {

            val name = matcher.group()
            val start = matcher.start()
            val end = matcher.end()
            LogUtils.d("atperson", "find=$name    start=$start, end=$end")
            val actionStart = name.indexOf(ACTION_REGEX)
            val uidStart = name.indexOf(UID_REGEX)
            val nameStart = name.indexOf(NAME_REGEX)
            val uid = name.substring(uidStart + UID_REGEX.length, nameStart)
            // The length minus 3 drops the closing "%!>".
            val realName = name.substring(nameStart + NAME_REGEX.length, name.length - 3)
            // The action is the text between "ac=" and ",uid=", e.g. "10002".
            val action = name.substring(actionStart + ACTION_REGEX.length, uidStart)
            val atPersonName: String


            // E.g. with base 5, a match at 0..30 and differ 0 replaces 5..35; if it became "@Ann",
            // differ grows by 26 for the next match.
            val startPoint = base + start - differ
            val endPoint = base + end - differ

            when (action) {
                AtPersonType.NORMAL_PERSON -> {
                    //普通用户
                    if (userID == uid) {
                        atPersonName = getStringResource(R.string.you)

                        builder.replace(startPoint, endPoint, atPersonName)
                    } else {
                        atPersonName = realName
                        builder.replace(startPoint, endPoint, atPersonName)
                    }
                }

                AtPersonType.UN_INVALID -> {
                    //人员无效
                    atPersonName =
                        getFormattedString(R.string.person_send_message_failed, context, realName)
                    builder.replace(startPoint, endPoint, atPersonName)


                    // The click span covers the whole failure message, not just the name.
                    setSpan(
                        Clickable(AtClickListener(uid, realName)),
                        startPoint,
                        startPoint + atPersonName.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                AtPersonType.AT_PERSON -> {
                    //所有人 或者 @人员
                    if (userID == uid || uid == "all") {
                        hadAtMine = true
                    }

                    if (atMine && userID == uid) {
                        atPersonName = getStringResource(R.string.person_at_me, context)

                        builder.replace(startPoint, endPoint, atPersonName)
                        // SPAN_INCLUSIVE_EXCLUSIVE also colours text later inserted at the span's
                        // start.
                        builder.setSpan(
                            ForegroundColorSpan(getColor(R.color.red)),
                            startPoint,
                            startPoint + atPersonName.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        atPersonName = "@$realName"
                        builder.replace(startPoint, endPoint, atPersonName)
                    }
                }

                else -> {
                    builder.replace(startPoint, endPoint, realName)
                    atPersonName = ""

                }

            }
            // Adds the length lost by this replacement, e.g. a 30-char tag shown as "@Ann" adds
            // 26.
            differ += name.length - atPersonName.length

            LogUtils.d("atperson", "find=$name,   offset= $differ")

            LogUtils.d(
                "atperson",
                "action=$action, uid=$uid name=$realName, builder= $builder"
            )
        }

        return builder
    }

    override fun get(i: Int): Char {
        return super.get(i)
    }

    override val length: Int
        get() = super.length
}
