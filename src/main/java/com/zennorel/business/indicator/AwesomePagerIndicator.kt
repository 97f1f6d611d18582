/*
 * A view that draws a pill-shaped bar under the selected tab of a navigator. The navigator passes
 * in per-tab bounds through onPositionDataProvide, and these must be present before onPageSelected
 * does anything. onPageSelected then rebuilds rectF from the chosen tab and invalidates, and
 * onDraw fills rectF with the colour set through setColors. The scroll callbacks are empty, so the
 * bar jumps between tabs instead of sliding.
 */
package com.zennorel.business.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.zennorel.core.ext.toPixelSize
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/**
 *
 *    desc   : 自定义view 指示器
 */
class AwesomePagerIndicator(context: Context) : View(context),
    IPagerIndicator {
    /**
     * Stays null until the navigator supplies data, and onPageSelected returns early while it is
     * null.
     */
    private var positionDataList: List<PositionData>? = null

    private var centerX = 0f
    /**
     * The width is fixed, so every tab gets the same bar whatever its own width.
     */
    private val indicatorWidth = toPixelSize(20).toFloat()
    private var color: Int = Color.WHITE
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * onPageSelected writes this rectangle and onDraw reads it. It is empty until the first
     * selection, so nothing visible is drawn before then.
     */
    val rectF = RectF()

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positionDataList = dataList
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = color
        // Using half the height as the radius makes both ends fully round.
        val radius = rectF.height() / 2
        canvas.drawRoundRect(rectF, radius, radius, paint)
    }

    override fun onPageSelected(position: Int) {
        val list = positionDataList ?: return
        // Positions past the last tab are ignored.
        if (position > list.size - 1) {
            return
        }
        val data = list[position]
        // Centre is mLeft + width()/2 with a fixed width: mLeft=100, width()=60 and a 40px
        // indicatorWidth give centerX 130, left 110, right 150.
        centerX = (data.mLeft + (data.width() / 2)).toFloat()
        rectF.left = centerX - indicatorWidth / 2
        rectF.right = rectF.left + indicatorWidth

        // The bar is toPixelSize(2) tall and its bottom sits on mBottom.
        rectF.top = data.mBottom.toFloat() - toPixelSize(2)
        rectF.bottom = data.mBottom.toFloat()
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Only stored here and picked up at the next onDraw, since this does not invalidate.
     */
    fun setColors(color: Int) {
        this.color = color
    }
}
