/*
 * Turns chat text into a spannable string in two passes. First, each bracketed tag that
 * EmojiIcon.findByTag recognises gets an image span, scaled to 20.toPixelSize() high with its
 * width in proportion. Then each mention tag matching personPattern is replaced in place by the
 * person's name plus a space, carrying an ImPersonSpan with the uid. The emoji pass works on
 * unchanged offsets, and the mention pass tracks how much the text has shrunk. Any exception stops
 * processing and is only logged.
 */
package com.zennorel.lemapay.ui.chat.view

import android.text.Spanned
import android.text.style.ImageSpan
import com.zennorel.business.emoji.model.EmojiIcon
import com.zennorel.business.emoji.span.BaseSpannableString
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.ext.toPixelSize
import com.blankj.utilcode.util.LogUtils
import java.util.regex.Pattern

class EmojiPersonSpannable(private val source: CharSequence) : BaseSpannableString(source) {

    init {
        try {
            // Matches a "[...]" run with no closing bracket inside; tags findByTag does not know
            // stay as plain text.
            var matcher = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE).matcher(source)
            while (matcher.find()) {
                val name = matcher.group()
                val emoticon = EmojiIcon.findByTag(name) ?: continue
                val start = matcher.start()
                val end = matcher.end()

                val d = EmojiIcon.loadDrawable(AwesomeQlyApplication.getInstance(), emoticon.file)
                // This is the width-to-height ratio. For example, a 40x20
                // drawable gives 2.0, so its bounds are 2*h wide and h high.
                val w = d.intrinsicWidth * 1.0 / d.intrinsicHeight
                val h = 20.toPixelSize()
                d.setBounds(0, 0, (w * h).toInt(), h)
                val span = ImageSpan(d)
                setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            }

            matcher = personPattern.matcher(source)
            var differ = 0
            while (matcher.find()) {
                val name = matcher.group()
                val start = matcher.start()
                val end = matcher.end()
                // Adding 5 skips ",uid=", and the length minus 3 drops "%!>"; e.g.
                // "<!%ac=10002,uid=u1,name=Ann%!>" gives uid "u1" and name "Ann".
                val uidStart = name.indexOf(",uid=") + 5
                val nameStart = name.indexOf(",name=")
                val nameEnd = name.length - 3
                val uid = name.substring(uidStart, nameStart)
                val realName = name.substring(nameStart + 6, nameEnd)
                val realNameSpace = "$realName "

                // differ is the count of characters removed by earlier replacements, so source
                // offsets shift left by it; e.g. a 30-char tag replaced by "Ann " adds 26.
                val startPoint = start - differ
                val endPoint = end - differ

                replace(startPoint, endPoint, realNameSpace)
                setSpan(ImPersonSpan(realNameSpace, ChoiceBean(uid, realNameSpace)), startPoint, startPoint + realNameSpace.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                differ += name.length - realNameSpace.length
            }

        } catch (ex: Exception) {
            LogUtils.d("charco", "匹配表情出错" + ex.localizedMessage)
        }

    }

    companion object {
        /**
         * The ac value is digits and the uid is word characters; the lazy name stops at the first
         * "%!>".
         */
        val personPattern = Pattern.compile("<!%ac=(\\d*),uid=(\\w*),name=([\\s\\S]*?)%!>")
    }

}
