/*
 * Centered notice shown when deleting an offline account fails, closed by its single button. init
 * sizes the window and sets the message text. Within that message, the strings
 * offlin_delete_fail_content2 and offlin_delete_fail_content3 are colored with color_292929 by
 * highlightKeywords.
 */
package com.zennorel.lemapay.ui.me.weight

import android.app.Dialog
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager

import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R

import kotlinx.android.synthetic.main.dialog_delete_offline_layout.view.*

import java.util.regex.Pattern

/**
 * 功能描述: 删除开线下账号失败提示
 *
 */
class DeleteOfflineDialog(context: Context) : Dialog(context, R.style.PayTypeDialogStyle) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_offline_layout, null)
        setContentView(contentView)
        //设置宽度
        val windowManager = window
        windowManager?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val layoutParams = it.attributes
            val d = windowManager.windowManager.defaultDisplay
            // Width is 70% of the display width, e.g. 1080 px gives 756 px; height wraps the
            // content.
            layoutParams.width = (d.width * 0.7).toInt() // 设置dialog宽度为手机宽度的0.7
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        contentView.tv_i_know.setOnClickListener {
            dismiss()
        }
        val keys = arrayOf(getStringResource(R.string.offlin_delete_fail_content2, context),getStringResource(R.string.offlin_delete_fail_content3, context))
        val colorId = getColor(R.color.color_292929)
        contentView.tv_update_text.text = highlightKeywords(colorId,getStringResource(R.string.offlin_delete_fail_content,context),keys)
    }

    /**
     * Each keyword is compiled as a regular expression, and every match in text gets its own
     * foreground color span; for "ab ab" with keyword "ab" the spans cover 0–2 and 3–5. Text with
     * no match comes back with no spans.
     */
    fun highlightKeywords(highlightColor: Int, text: String, keyword: Array<String>): SpannableString {
        val spannableString = SpannableString(text)
        for (word in keyword) {
            val pattern = Pattern.compile(word)
            val matcher = pattern.matcher(spannableString)
            while (matcher.find()) {
                val startIndex = matcher.start()
                val endIndex = matcher.end()
                val colorSpan = ForegroundColorSpan(highlightColor)
                // EXCLUSIVE_EXCLUSIVE keeps characters later inserted at either edge of a match
                // uncolored.
                spannableString.setSpan(
                    colorSpan,
                    startIndex,
                    endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }
}
