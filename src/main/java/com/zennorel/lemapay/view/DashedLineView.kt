/*
 * Draws one dashed line through the middle of the view, horizontal when the view is at least as
 * wide as it is tall and vertical otherwise. The paint is the only state: setGapColor swaps its
 * colour and dash pattern and asks for a redraw. onMeasure offers the stroke width as the default
 * size, which getDefaultSize uses only when the parent leaves a dimension unspecified.
 */
package com.zennorel.lemapay.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A dashed line through the middle of the view, along its longer side.
 */
class DashedLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.LTGRAY
        pathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
    }

    /**
     * Colour, gap between dashes and dash length (null keeps twice the gap), in pixels.
     */
    fun setGapColor(color: Int, gap: Float, dash: Float?) {
        paint.color = color
        // Dash comes first, then gap. For example gap 4f with a null dash gives dashes 8 px long
        // and 4 px apart.
        paint.pathEffect = DashPathEffect(floatArrayOf(dash ?: gap * 2, gap), 0f)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(paint.strokeWidth.toInt(), widthMeasureSpec),
            getDefaultSize(paint.strokeWidth.toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A square view takes the horizontal branch.
        if (width >= height) {
            canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
        } else {
            canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), paint)
        }
    }
}
