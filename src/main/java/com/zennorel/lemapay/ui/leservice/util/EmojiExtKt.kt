/*
 * Extension functions that turn mention markup into plain names and edit an EditText's content to
 * add emoji and mentions. Each EditText editor builds a new plain string and wraps it in
 * EmojiSpannableString. It copies any PersonSpan from the old text, moving spans that sit after
 * the insertion point by the change in length, then sets the text and puts the cursor after the
 * inserted part. Mentions added by insertChoice and insertChoices become ImPersonSpan ranges that
 * cover the name plus a trailing space.
 */
package com.zennorel.lemapay.ui.leservice.util

import android.content.Context
import android.text.Spanned
import android.util.Log
import android.widget.EditText
import com.zennorel.business.emoji.span.EmojiSpannableString
import com.zennorel.business.emoji.span.PersonSpan
import com.zennorel.lemapay.ui.chat.view.IChoice
import com.zennorel.lemapay.ui.chat.view.ImPersonSpan

/**
 * Replaces each mention-pattern match with the text after ",name=" up to 3 characters before the
 * match end. Each replacement shrinks the builder, so `offset` shifts later match positions from
 * the original string to the builder. For example, a 20-char match named "ok" adds 18 to the
 * offset.
 */
fun String.toPlainEmojiText(): String {
    val sb = StringBuilder(this)
    var offset = 0
    val m = EmojiSpannableString.getMentionPattern().matcher(this)
    while (m.find()) {
        val desc = m.group()
        // srcEnd holds the match start and destEnd its end, both as positions in the original
        // string; subtracting offset maps them into the shorter builder.
        val srcEnd = m.start()
        val destEnd = m.end()
        val name = desc.substring(desc.indexOf(",name=") + 6, desc.length - 3)
        sb.replace(srcEnd - offset, destEnd - offset, name)
        offset += (desc.length - name.length) // 每替换完一次, 需要减掉偏移量
    }
    return sb.toString()
}

fun EditText.insertChoice(context: Context, choice: IChoice, needRemove: Boolean = false) {
    val editTxtCursor = selectionEnd
    // A negative selection end, meaning no selection, is treated as position 0.
    val currCursor = if (editTxtCursor < 0) 0 else editTxtCursor
    val editTxtContent = text
    val temp = StringBuffer().append(choice.realName + " ")
    val finalTxt = StringBuilder()
    var cursor = 0
    // With needRemove, the character just before the cursor is dropped only when it is "@", and
    // the name goes where that character stood; otherwise the name goes in at the cursor. Example:
    // "hi @" with the cursor at 4 becomes "hi Ann ", with the new span at 3..7 and the cursor at
    // 7.
    if (needRemove) {
        cursor = currCursor - 1
        val code = editTxtContent[cursor]
        Log.d("charco", "get = $code")
        if (code.toString() == "@") {
            finalTxt.append(editTxtContent.toString().substring(0, cursor)).append(editTxtContent.toString().substring(currCursor))
        } else {
            cursor = currCursor
            finalTxt.append(editTxtContent.toString())
        }
    } else {
        cursor = currCursor
        finalTxt.append(editTxtContent.toString())
    }
    finalTxt.insert(cursor, temp.toString())
    val contentStr = finalTxt.toString()
    val spannableString =
        EmojiSpannableString(context, contentStr, isClick = false) //给内容添加emoji
    // 复制之前的Span
    if (editTxtContent is EmojiSpannableString) {
        // Existing PersonSpans are set again, moved past the inserted name when they follow it.
        val shift = contentStr.length - editTxtContent.length
        val spans = editTxtContent.getSpans(0, editTxtContent.length, PersonSpan::class.java)
        spans.forEach {
            // The comparison uses the insertion point, which is one less than the old cursor when
            // "@" was removed; spans that start before it keep their positions.
            val d = if (editTxtContent.getSpanStart(it) >= cursor) shift else 0
            spannableString.setSpan(
                it, editTxtContent.getSpanStart(it) + d, editTxtContent.getSpanEnd(it) + d,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    // 加上 新增的Span
    val targetStr = choice.realName + " "
    val range = targetStr.length
    // The new span covers realName plus the trailing space, so the selection set below lands just
    // after that space.
    spannableString.setSpan(ImPersonSpan(targetStr, choice), cursor, cursor + range, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(spannableString)
    setSelection(cursor + range)
}

/**
 * Replaces all content with the emoji-rendered string and puts the cursor at the end of it.
 */
fun EditText.setEmojiText(context: Context, emoji: String) {
    val spannableString = EmojiSpannableString(context, emoji)
    setText(spannableString)
    setSelection(text.length)
}

/**
 * Inserts emoji count times at the selection start, or at 0 when there is no selection; a count
 * below 1 inserts nothing. For a count of 3 and a two-character emoji, start ends 6 past curr, and
 * that number is both the shift for later PersonSpans and the new cursor.
 */
fun EditText.insertEmoji(context: Context, emoji: String, count: Int = 1) {
    val editTxtContent = text.toString()
    val currCursor = selectionStart
    val curr = if (currCursor < 0) 0 else currCursor
    val newestStr = StringBuilder(editTxtContent)
    var start = curr
    for (i in 1..count) {
        newestStr.insert(start, emoji)
        start += emoji.length
    }
    // origin keeps the text from before setText, so the old span positions can still be read after
    // the content is replaced.
    val origin = text
    val spannableString = EmojiSpannableString(context, newestStr.toString()) //给内容添加emoji
    setText(spannableString)
    // 复制之前的Span
    if (origin is EmojiSpannableString) {
        val shift = start - curr
        val spans = origin.getSpans(0, origin.length, PersonSpan::class.java)
        spans.forEach {
            val d = if (origin.getSpanStart(it) >= curr) shift else 0
            // Spans are set on the EditText's current text, which setText has just replaced, not
            // on origin.
            text.setSpan(
                it, origin.getSpanStart(it) + d, origin.getSpanEnd(it) + d,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    setSelection(start)
}

/**
 * Replaces the character just before the cursor with every choice's name, each followed by a
 * space, so a character must exist before curr. Example: "hi @" with the cursor at 4 and the names
 * "A" and "Bo" gives "hi A Bo ", so shift is 8 - 4 = 4.
 */
fun EditText.insertChoices(context: Context, list: List<IChoice>) {
    val currCursor = selectionEnd
    val curr = Math.max(currCursor, 0)
    val editTxtContent = text
    val finalStr = StringBuffer()
    for (item in list) {
        val map = (item.realName + " ")
        finalStr.append(map)
    }
    val sb = StringBuilder()
    var newStr: String = sb.append(editTxtContent.toString().substring(0, curr - 1))
        .append(editTxtContent.toString().substring(curr)).toString()
    val newSb = StringBuilder(newStr).insert(curr - 1, finalStr.toString())
    val spannableString =
        EmojiSpannableString(context, newSb.toString(), isClick = false) //给内容添加emoji
    // 复制之前的Span
    if (editTxtContent is EmojiSpannableString) {
        val shift = newSb.length - editTxtContent.length
        val spans = editTxtContent.getSpans(0, editTxtContent.length, PersonSpan::class.java)
        spans.forEach {
            val d = if (editTxtContent.getSpanStart(it) >= curr) shift else 0
            spannableString.setSpan(
                it, editTxtContent.getSpanStart(it) + d, editTxtContent.getSpanEnd(it) + d,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    // 加上 新增的Span
    var start = curr - 1
    // Spans are laid end to end from curr - 1 in the same order the names were appended; in the
    // example, A covers 3..5, Bo covers 5..8, and the cursor ends at 8.
    for (item in list) {
        val targetStr = item.realName + " "
        val range = targetStr.length
        spannableString.setSpan(
            ImPersonSpan(targetStr, item),
            start,
            start + range,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        start += targetStr.length
    }
    setText(spannableString)
    setSelection(start)
}
