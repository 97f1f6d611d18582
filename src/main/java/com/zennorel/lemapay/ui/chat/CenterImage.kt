/*
 * Image view that draws a camera drawable centred over its normal image once
 * setCenterImgShow(true) has been called. The bitmap is decoded then and painted on every later
 * onDraw while the flag stays true. Passing false stops the overlay but keeps the decoded bitmap.
 */
package com.zennorel.lemapay.ui.chat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zennorel.lemapay.R

class CenterImage : AppCompatImageView {

    private var paint: Paint? = null
    private var centerImgShow: Boolean = false
    private var centerBitmap: Bitmap? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        paint = Paint()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (centerImgShow && centerBitmap != null) {
            // Offsets use integer halves: a 101-wide view with a 40-wide bitmap gives a left edge
            // of 50 - 20 = 30.
            canvas.drawBitmap(centerBitmap!!, (measuredWidth / 2 - centerBitmap!!.width / 2).toFloat(), (measuredHeight / 2 - centerBitmap!!.height / 2).toFloat(), paint)
        }
    }

    fun setCenterImgShow(centerImgShow: Boolean) {
        this.centerImgShow = centerImgShow
        if (this.centerImgShow) {
            // The resource is decoded again on every true call, and only true calls invalidate, so
            // false takes effect at the next redraw.
            centerBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_chat_detail_camera)
            invalidate()
        }
    }

}
