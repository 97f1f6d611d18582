/*
 * Converts between mention spans and the tag text format. toPlainText rewrites each ImPersonSpan
 * in an editable back into the tag from toTagString, and mentionsCurrentUser scans tag text for
 * the signed-in user's uid. Tags are always written with action 10002, a form that
 * EmojiPersonSpannable.personPattern parses.
 */
@file:JvmName("IChoiceExtKt")

package com.zennorel.lemapay.ui.chat.view

import android.text.Editable
import com.zennorel.business.emoji.span.BaseSpannableString
import com.zennorel.lemapay.manager.UserManager
import java.util.Arrays

fun Editable.toPlainText(): String{
    val sb = java.lang.StringBuilder(this)
    if (this is BaseSpannableString) {
        val len = this.length

        val spanList = this.getSpans(0, len, ImPersonSpan::class.java)

        if(spanList.isNotEmpty()){

            // Sorting by start lets differ, the growth from earlier replacements, apply left to
            // right; e.g. a 4-char span replaced by a 30-char tag shifts later spans by 26.
            Arrays.sort(spanList) { o1, o2 -> getSpanStart(o1) - getSpanStart(o2) }

            var differ: Int = 0

            for(span in spanList){
                val spanStart = getSpanStart(span)
                val spanEnd = getSpanEnd(span)
                val singleTag = span.choice.toTagString()
                sb.replace(differ+spanStart, differ+spanEnd, singleTag)
                differ += singleTag.length - (spanEnd - spanStart)
            }

        }

    }

    // Leading and trailing whitespace is removed from the result.
    return sb.toString().trim()

}

fun IChoice.toTagString(): String{
    return "<!%ac=10002,uid=$choiceId,name=$realName%!>"
}

/**
 * 判断字符串中是否有@自己的标记
 */
fun String.mentionsCurrentUser(): Boolean {
    val matcher = EmojiPersonSpannable.personPattern.matcher(this)

    var mentions = false
    // Returns true at the first tag whose uid equals UserManager's userId, and false if there is
    // none.
    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        val name = matcher.group()
        val uidStart = name.indexOf(",uid=") + 5
        val nameStart = name.indexOf(",name=")
        val uid = name.substring(uidStart, nameStart)

        if (uid == UserManager.instance.userId) {
            mentions = true
            break
        }
    }
    return mentions
}
