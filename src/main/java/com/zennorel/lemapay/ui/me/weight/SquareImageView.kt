package com.zennorel.lemapay.ui.me.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zennorel.core.util.UIUtil

class SquareImageView : androidx.appcompat.widget.AppCompatImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    private  fun measureSize(value: Int):Int{
        val measureMode = View.MeasureSpec.getMode(value)
        val size = View.MeasureSpec.getSize(value)
       return when (measureMode) {
            View.MeasureSpec.EXACTLY -> {
                size
            }
            View.MeasureSpec.AT_MOST -> {
                // The shorter screen side is used, limited by the given size.
                Math.min(size, Math.min(UIUtil.getScreenWidth(), UIUtil.getScreenHeight()))
            }
            else -> {
                // For UNSPECIFIED, the given size is ignored and the shorter screen
                // side is used. For example, 1080x1920 gives 1080.
                Math.min(UIUtil.getScreenWidth(), UIUtil.getScreenHeight())
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = measureSize(widthMeasureSpec)
        val size1 = measureSize(heightMeasureSpec)
        // The smaller side is used for both dimensions, which keeps the view square.
        val target = Math.min(size, size1)
        //单位是px
        super.setMeasuredDimension(target, target)
    }
}
