/*
 * Supplies the MagicIndicator CommonNavigator with one clickable title per currency and a rounded
 * line indicator under the selected title. Clicking a title moves the attached ViewPager to that
 * page.
 */
package com.zennorel.lemapay.ui.transfer.adapter

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class TransferRecordTabAdapter constructor(private val currencys: MutableList<CurrencyModel>, var mViewPager: ViewPager?) :
    CommonNavigatorAdapter() {
    /**
     * Both colours are resolved once, when the adapter is built, and are shared by every title
     * view.
     */
    private val textColor = getColor(R.color.black)
    private val highlightColor = getColor(R.color.colorPrimary)

    /**
     * The navigator asks for this many titles, and getTitleView uses each index directly on
     * currencys, so the list must not shrink while the navigator is shown.
     */
    override fun getCount(): Int {
        return currencys.size
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context).apply {
            // Sizes are given in dp and converted with toPixelSize; MODE_WRAP_CONTENT makes the
            // line as wide as the title text.
            lineHeight = 2.toPixelSize().toFloat()
            xOffset = 3.toPixelSize().toFloat()
            mode = LinePagerIndicator.MODE_WRAP_CONTENT
            roundRadius = 4.toPixelSize().toFloat()
            setColors(highlightColor)
        }
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val clipPagerTitleView = ClipPagerTitleView(context).apply {
            text = currencys[index].name
            textSize = 15f.toPixelSize().toFloat()
            clipColor = highlightColor
            textColor = this@TransferRecordTabAdapter.textColor
            // mViewPager is nullable and mutable, so a click does nothing until a pager is
            // attached.
            setOnClickListener { mViewPager?.currentItem = index }
        }
        return clipPagerTitleView
    }
}
