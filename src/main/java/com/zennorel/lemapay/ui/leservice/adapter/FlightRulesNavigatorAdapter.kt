/*
 * Supplies the tab titles and the underline indicator for a MagicIndicator CommonNavigator, one
 * ColorTransitionPagerTitleView for each entry in arrayTitle. A tap on a tab either moves the
 * optional ViewPager to that page or, when the tab is already the current page, calls the optional
 * block with its index. The indicator is a fixed-size rounded line in the selected title colour.
 */
package com.zennorel.lemapay.ui.leservice.adapter

import android.content.Context
import android.util.TypedValue

import androidx.viewpager.widget.ViewPager

import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class FlightRulesNavigatorAdapter(arrayTitle: List<String>, mViewPager: ViewPager? = null, block: ((Int) -> Unit)? = null) : CommonNavigatorAdapter() {

    private val tabClickListener = block
    private val titles = arrayTitle
    val mViewPager: ViewPager? = mViewPager

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
        return ColorTransitionPagerTitleView(context).apply {
            text = titles[position]
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            normalColor = getColor(R.color.color_292929)
            selectedColor = getColor(R.color.c_2086f9)
            // Example: on page 2, tapping tab 2 calls block(2), while tapping tab 0 moves the
            // pager to page 0 and does not call block. With no ViewPager a tap does nothing, since
            // the first test fails and the safe-call assignment is skipped.
            setOnClickListener {
                if (mViewPager != null && position == mViewPager.currentItem) {
                    tabClickListener?.invoke(position)
                } else {
                    mViewPager?.currentItem = position
                }
            }
        }
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.setColors(getColor(R.color.c_2086f9))
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.roundRadius = 2.toPixelSize().toFloat()
        indicator.yOffset = 2.toPixelSize().toFloat()
        indicator.lineHeight = 3.toPixelSize().toFloat()
        indicator.lineWidth = 16.toPixelSize().toFloat()
        return indicator
    }

}
