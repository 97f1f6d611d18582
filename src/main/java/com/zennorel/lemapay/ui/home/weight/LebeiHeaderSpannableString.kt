/*
 * SpannableString that makes every case-insensitive occurrence of keyword clickable, coloured with
 * highLightColor and not underlined. Clicking any match calls AccountUtils.completeInfo with the
 * given context. Matches are found in lowercased copies of source and keyword, and their offsets
 * are applied to the original text.
 */
package com.zennorel.lemapay.ui.home.weight

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import java.util.Locale
import java.util.regex.Pattern

class LebeiHeaderSpannableString(context: Context, source: String, keyword: String, highLightColor: Int = getColor(R.color.colorPrimary)) : SpannableString(source) {

    init {
        // Pattern.quote makes regex metacharacters in keyword match literally.
        val pattern = Pattern.compile(Pattern.quote(keyword.lowercase(Locale.getDefault())))
        val matcher = pattern.matcher(source.lowercase(Locale.getDefault()))
        // For example, source "Go verify, verify now" with keyword "Verify" gets spans over
        // offsets 3 to 9 and 11 to 17.
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            // Each match gets its own span object, but all of them share the same click action and
            // colour.
            setSpan(object : ClickableSpan() {
                //重写onclick方法并做处理
                override fun onClick(tv: View) {
                    AccountUtils.completeInfo(context)
                }

                //重写updateDrawState,去掉下划线，设置style
                override fun updateDrawState(ds: TextPaint) {
                    // The super call keeps the default link styling, and the lines below then
                    // override its colour and underline.
                    super.updateDrawState(ds)
                    ds.color = highLightColor    //设置字体颜色
                    ds.isUnderlineText = false  //设置下划线
                }

            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
