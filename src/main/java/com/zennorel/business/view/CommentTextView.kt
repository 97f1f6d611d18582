package com.zennorel.business.view

import android.content.Context
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView for message text whose clickable spans (links, @-mentions) answer to taps. A finger put
 * down off a span is left to the row around the text (its tap, long press and select), unless the
 * text has a click listener of its own.
 */
class CommentTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !hasOnClickListeners() && !onLink(event)) {
            return false
        }
        return super.onTouchEvent(event)
    }

    private fun onLink(event: MotionEvent): Boolean {
        val spanned = text as? Spanned ?: return false
        val layout = layout ?: return false
        val line = layout.getLineForVertical(event.y.toInt() - totalPaddingTop + scrollY)
        val offset = layout.getOffsetForHorizontal(line, event.x - totalPaddingLeft + scrollX)
        return spanned.getSpans(offset, offset, ClickableSpan::class.java).isNotEmpty()
    }
}
