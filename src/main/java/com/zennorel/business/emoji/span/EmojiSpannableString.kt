/*
 * Turns chat text into styled text: a link at the very start gets a UrlClickable, each known
 * bracketed emoji tag gets a scaled ImageSpan, and, if isClick is set, each
 * <!%ac=..,uid=..,name=..%!> mention is rewritten to a readable name with a colored Clickable. All
 * of it runs once from init through applySpans, links and emoji first, mentions last. Clicks leave
 * through PersonAddEvent, PersonClickEvent and UrlClickEvent. The companion holds the shared
 * current user id and the compiled patterns.
 */
package com.zennorel.business.emoji.span

import android.content.Context
import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.zennorel.business.emoji.model.EmojiIcon
import com.zennorel.core.AwesomeQlyApplication
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.blankj.utilcode.util.LogUtils
import java.util.regex.Pattern

/**
 * 定义描述这里用的正则到底是 "[" + "]"  -> \[[^\]]+\]  就是说，没有[]
 */
/**
 * @param context 上下文是用来组装文本中的数据。比如表情
 * @param source 要解析的文本
 * @param isClick 是否进行内容的点击监听
 * @param clickColor 文本点击时变成的颜色
 * @param addAt 点击 @ 一下人头像的时候，在输入框里面添加的@号是否要带着
 * @param clickMe 假如我点击了我自己的人头像，在输入框里面要显示什么
 */
class EmojiSpannableString(
    context: Context,
    private val source: CharSequence,
    private val isClick: Boolean = true,
    listener: Boolean = true,
    private val clickColor: String = "#325380",
    private val addAt: Boolean = true,
    private val clickMe: Boolean = true
) : BaseSpannableString(source) {

    //初始化的时候就要了
    init {
        // Failures come back as a returned exception and are only logged, so construction never
        // throws from here.
        val e = applySpans(context, listener)
        if (e != null) LogUtils.d("kestrel", "匹配表情出错" + e.localizedMessage)
    }

    companion object {

        //@人功能
        private var currentUserId: String = ""
        /**
         * The value is shared by all instances; set it before building strings so that
         * self-mentions can be detected.
         */
        fun setCurrentUserId(userId: String) {
            currentUserId = userId
        }

        private val mentionPattern =
            Pattern.compile("<!%ac=(\\d*),uid=(\\w*),name=([\\s\\S]*?)%!>")
        fun getMentionPattern(): Pattern {
            return mentionPattern
        }

        //https正则表达式
        private val urlPattern =
            Pattern.compile(
                "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]",
                Pattern.CASE_INSENSITIVE
            )

        //表情正则表达式
        private val emojiPattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE)
        fun getEmojiPattern(): Pattern {
            return emojiPattern
        }


    }

    /**
     * 应用Span
     */
    private fun applySpans(context: Context, listener: Boolean): Exception? {
        try {
            //匹配文本开头的链接，绑定url事件
            val matchUrl = urlPattern.matcher(source)
            while (matchUrl.find()) {
                val urlString = matchUrl.group()
                setSpan(UrlClickable(urlString), matchUrl.start(), matchUrl.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)//SPAN_EXCLUSIVE_EXCLUSIVE（左右都不扩展，包括开头，都不增长样式）
            }
            //表情匹配
            val matcher = emojiPattern.matcher(source)
            while (matcher.find()) {
                val emojiTag = matcher.group()
                // Matches look like "[smile]"; tags that EmojiIcon.findByTag does not know stay
                // plain text.
                val emojiItem = EmojiIcon.findByTag(emojiTag)
                if (emojiItem != null) {
                    val begin = matcher.start()
                    val end = matcher.end()
                    //加载原始尺寸的 Drawable 对象
                    val drawable =
                        EmojiIcon.loadDrawable(AwesomeQlyApplication.getContext(), emojiItem.file)
                    //保持高宽比例缩放
                    val width = drawable.intrinsicWidth
                    val height = drawable.intrinsicHeight
                    // Height is fixed and width follows the aspect ratio: a 60x40 drawable gives
                    // scale 1.5, so a pxHeight of 30 yields bounds 45 by 30.
                    val scale: Double = width * 1.0 / height
                    val pxHeight = 20.toPixelSize()//基于Span边长表情大小
                    drawable.setBounds(0, 0, (pxHeight * scale).toInt(), pxHeight)
                    val span = ImageSpan(drawable)

                    setSpan(span, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            if (isClick) {
                val matcher1 = mentionPattern.matcher(source)
                // matcher1 reports offsets in source while replace edits this string, so
                // replaceLength tracks how much shorter earlier replacements made the text and is
                // subtracted from each offset.
                var replaceLength = 0
                while (matcher1.find()) {
                    var isMe = false
                    val group = matcher1.group()
                    val startIndex = matcher1.start()
                    val endIndex = matcher1.end()
                    val indexName = group.indexOf("ac=")
                    val indexUserId = group.indexOf(",uid=")
                    val indexScreenName = group.indexOf(",name=")

                    // The offsets 3, 5 and 6 skip "ac=", ",uid=" and ",name="; length - 3 drops
                    // the closing "%!>".
                    val accountId = group.substring(indexName + 3, indexUserId)
                    val userId = group.substring(indexUserId + 5, indexScreenName)
                    val screenName = group.substring(indexScreenName + 6, group.length - 3)
                    //文本替换
                    var replaceText: String
                    // The "you" text is used only when userId equals currentUserId and accountId
                    // is "10000"; its trailing space depends on clickMe, while the name form
                    // always ends with a space.
                    replaceText = if (userId == currentUserId && accountId == "10000") {
                        isMe = true
                        replaceText =
                            getStringResource(R.string.you, context) + if (clickMe) " " else ""
                        replaceText
                    } else {
                        replaceText = if (addAt) "@$screenName " else "$screenName "
                        replaceText
                    }

                    // Example: <!%ac=1,uid=ab,name=Tom%!> (26 characters) becomes "@Tom " (5), so
                    // replaceLength grows by 21 and a mention at source offset 40 is replaced at
                    // 19.
                    replace(startIndex - replaceLength, endIndex - replaceLength, replaceText)
                    //先替换文本，再按替换后的位置设置点击
                    if (!isMe || isMe && clickMe) {

                        // This is reached for other users, and for the current user only if
                        // clickMe is true; "10001" picks PersonAddListener and anything else picks
                        // PersonClickListener. With listener false the span is colored but does
                        // nothing when clicked.
                        val span = if (accountId == "10001") {
                            Clickable(if (listener) PersonAddListener(userId, screenName) else null, clickColor)
                        } else {
                            Clickable(if (listener) PersonClickListener(userId, screenName) else null, clickColor)
                        }
                        val spanStartIndex = startIndex - replaceLength
                        val spanEndIndex = spanStartIndex + replaceText.length
                        setSpan(span, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    //累计替换造成的长度差
                    replaceLength += group.length - replaceText.length
                }
            }
        } catch (e: java.lang.Exception) {
            // Matching stops here, so later mentions keep their raw markup.
            return e
        }
        return null
    }


    /**
     * Dispatches the id and name, then clears the selection; v must be a TextView with Spannable
     * text or the casts throw ClassCastException.
     */
    class PersonAddListener(private val id: String, private val name: String) : View.OnClickListener {
        override fun onClick(v: View) {
            PersonAddEvent.dispatch(id,name)
            val widget = v as TextView
            val text = widget.text
            Selection.removeSelection(text as Spannable)

        }

    }
    class PersonClickListener(private val id: String, private val name: String) : View.OnClickListener {
        override fun onClick(v: View) {
            PersonClickEvent.dispatch(id,name)
            val widget = v as TextView
            val text = widget.text
            Selection.removeSelection(text as Spannable)
        }
    }

    class Clickable(private val listener: View.OnClickListener?, private val clickColor: String) : ClickableSpan(), View.OnClickListener {
        override fun onClick(v: View) {
            listener?.onClick(v)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds);
            // Runs after super to replace its link styling; an unparseable clickColor throws
            // IllegalArgumentException at draw time.
            ds.isUnderlineText = false;//去除超链接的下划线
            ds.color = Color.parseColor(clickColor)
        }
    }

    /**
     * Sends the URL to UrlClickEvent and keeps ClickableSpan's default link drawing.
     */
    class UrlClickable(private val url: String) : ClickableSpan(), View.OnClickListener {
        override fun onClick(v: View) {
            UrlClickEvent.dispatch(url)
        }

    }

}
