/*
 * Supplies MagicIndicator's CommonNavigator with one clip-colored title per entry in titles and a
 * rounded line indicator in the primary color. Tapping a title moves the bound ViewPager to that
 * page. Tapping the page already shown calls block with its index instead.
 */
package com.zennorel.lemapay.ui.me.adapter

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class OrderTabAdapter(private val titles: Array<String>, var mViewPager: ViewPager? = null, private var block: ((Int) -> Unit)? = null) : CommonNavigatorAdapter() {
    private val normalColor = getColor(R.color.black)
    private val selectedColor = getColor(R.color.colorPrimary)

    override fun getCount() = titles.size

    override fun getIndicator(context: Context): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            // The 2, 3 and 4 values pass through toPixelSize before being used as float sizes for
            // line height, offset and corner radius.
            lineHeight = toPixelSize(2).toFloat()
            xOffset = toPixelSize(3).toFloat()
            mode = LinePagerIndicator.MODE_WRAP_CONTENT
            roundRadius = toPixelSize(4).toFloat()
            setColors(selectedColor)
        }
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return ClipPagerTitleView(context).apply {
            text = titles[index]
            textSize = 15f.toPixelSize().toFloat()
            clipColor = selectedColor
            textColor = normalColor
            setOnClickListener {
                // With no ViewPager set, a tap neither calls block nor changes pages, because the
                // safe-call assignment is skipped.
                if (mViewPager != null && index == mViewPager?.currentItem) {
                    block?.invoke(index)
                } else {
                    mViewPager?.currentItem = index
                }
            }
        }
    }
}
