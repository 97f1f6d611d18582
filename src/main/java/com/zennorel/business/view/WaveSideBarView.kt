/*
 * Twenty-seven letters share the view's height evenly, both for drawing and for mapping a touch's
 * y to a letter. choose holds the touched index for the highlight and goes back to -1 when the
 * finger lifts or the gesture is cancelled.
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
 * Side bar of the letters A to Z and #; touching or sliding over it reports the letter under the
 * finger, which is drawn highlighted while touched.
 */
class WaveSideBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnTouchLetterChangeListener {
        fun onLetterChange(letter: String)
    }

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var choose = -1
    private var listener: OnTouchLetterChangeListener? = null

    fun setOnTouchLetterChangeListener(listener: OnTouchLetterChangeListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // At a height of 540, y 100 gives 100 / 540 * 27 = 5, the letter F; values past either end
        // are clamped to A or #.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        when (event.action) {
            // Only a change of letter is reported, so a slide within one letter sends it once.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (index != choose) {
                choose = index
                listener?.onLetterChange(letters[index])
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                invalidate()
            }
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val itemHeight = height / letters.size.toFloat()
        letters.forEachIndexed { index, letter ->
            paint.color = if (index == choose) Color.BLUE else Color.GRAY
            canvas.drawText(letter, width / 2f, itemHeight * index + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }
}
