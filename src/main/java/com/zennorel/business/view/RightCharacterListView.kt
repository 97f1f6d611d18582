/*
 * The list given to setCharacter decides both the measured height and the touch mapping. Each
 * character takes a row one and a half times the text size, starting below the top padding. A
 * touch picks the row under the finger, and that index is drawn in blue until the finger lifts.
 */
package com.zennorel.business.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Column of index characters along the right of a list. Touching one reports it with its index;
 * lifting the finger asks the listener to hide its letter tip.
 */
class RightCharacterListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(index: Int, s: String)

        fun hideLetterTip()
    }

    private var characters: List<String> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var choose = -1
    private var listener: OnTouchingLetterChangedListener? = null

    fun setCharacter(characters: List<String>) {
        this.characters = characters
        // The height depends on the count, so the view is measured again.
        requestLayout()
        invalidate()
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener) {
        this.listener = listener
    }

    fun clearSelection() {
        choose = -1
        invalidate()
    }

    /**
     * With 12 sp text at a scaled density of 2, the text is 24 px and each row is 36 px.
     */
    private fun itemHeight() = paint.textSize * 1.5f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (itemHeight() * characters.size).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no characters, the touch is not consumed.
        if (characters.isEmpty()) return false
        // Rows are counted from the top padding and clamped, so a finger above or below the column
        // picks the first or last character; with 36 px rows and no padding, y 80 picks index 2.
        val index = ((event.y - paddingTop) / itemHeight()).toInt().coerceIn(0, characters.size - 1)
        when (event.action) {
            // A character is reported only when the index changes, so sliding within one row sends
            // nothing more.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (index != choose) {
                choose = index
                listener?.onTouchingLetterChanged(index, characters[index])
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                listener?.hideLetterTip()
                // Resetting the selection to -1 makes the next touch report a character again,
                // even the same one.
                clearSelection()
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val itemHeight = itemHeight()
        characters.forEachIndexed { index, s ->
            paint.color = if (index == choose) Color.BLUE else Color.GRAY
            canvas.drawText(s, width / 2f, paddingTop + itemHeight * index + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }
}
