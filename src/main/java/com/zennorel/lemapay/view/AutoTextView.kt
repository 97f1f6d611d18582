/*
 * Keeps the text on one line and, after each layout, lowers its size in 1 px steps until it fits
 * the content width, never going above the size set at construction.
 */
package com.zennorel.lemapay.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A one-line text that shrinks its text size until the text fits the width.
 */
class AutoTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /**
     * The text size taken at construction is the upper limit for every fit.
     */
    private val maxTextSize = textSize

    init {
        maxLines = 1
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val available = width - paddingLeft - paddingRight
        if (available <= 0) return
        var size = maxTextSize
        paint.textSize = size
        // Stops at 1 px even if the text still does not fit; the text is measured with the current
        // paint settings.
        while (size > 1 && paint.measureText(text.toString()) > available) {
            size -= 1
            paint.textSize = size
        }
        // setTextSize is called only when the size changed, because it asks for a new layout and
        // would otherwise repeat.
        if (size != textSize) {
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size)
        }
    }
}
