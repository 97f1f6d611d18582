/*
 * Supplies a MagicIndicator CommonNavigator with one tab title per OrderStatusBean and a white
 * line indicator under the selected tab. Each title fades between the normal and selected colours
 * as pages change. Tapping a title moves the ViewPager to that page first and then invokes
 * itemClick with the index and the tapped view.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.model.OrderStatusBean
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class LeOrderListTabAdapter(
    private val titles: MutableList<OrderStatusBean>,
    private var viewPager: ViewPager?,
) : CommonNavigatorAdapter() {
    private var itemClick: ((position: Int, view: View) -> Unit)? = null
    /**
     * Both colours are read once, when the adapter is built, and shared by every title view.
     */
    private var normalColor = getColor(R.color.color_wealth_normal)
    private var selectedColor = getColor(R.color.color_wealth_selected)

    fun getMViewPager(): ViewPager? {
        return viewPager
    }

    fun getItemClick(): ((position: Int, view: View) -> Unit)? {
        return itemClick
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.apply {
            setColors(getColor(R.color.white))
            // MODE_EXACTLY draws the line at the fixed lineWidth instead of stretching it to the
            // title's width.
            mode = LinePagerIndicator.MODE_EXACTLY
            roundRadius = 2.toPixelSize().toFloat()
            yOffset = 3.toPixelSize().toFloat()
            lineHeight = 3.toPixelSize().toFloat()
            lineWidth = 16.toPixelSize().toFloat()
        }
        return indicator
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val mScaleView = ColorTransitionPagerTitleView(context)
        mScaleView.apply {
            // index must be within titles, since getCount reports titles.size.
            text = titles[index].title
            textSize = 14f
            this.normalColor = this@LeOrderListTabAdapter.normalColor
            selectedColor = this@LeOrderListTabAdapter.selectedColor
            setOnClickListener {
                // With a null pager, only the click callback runs.
                getMViewPager()?.currentItem = index
                itemClick?.invoke(index, mScaleView)
            }
        }
        return mScaleView
    }
}
