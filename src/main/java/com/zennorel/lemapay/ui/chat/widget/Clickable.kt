/*
 * A ClickableSpan that passes clicks to the given listener and draws its text without underline in
 * the fixed color #999999.
 */
package com.zennorel.lemapay.ui.chat.widget

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class Clickable(private val mListener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {
    override fun onClick(widget: View) {
        mListener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = Color.parseColor("#999999")
    }
}
