/*
 * Builds the tab strip for a magic-indicator navigator. Each entry in arrayTitle becomes a bold
 * 17dp title that shifts between normalColor and selectedColor, and the indicator is drawn in
 * selectedColor. Tapping a title first switches mViewPager to that index when a pager is set, then
 * calls itemClick if one was registered through setOnItemClickLisnter. The colours are read as
 * each view is created, so changes must be made before the navigator requests its views.
 */
package com.zennorel.lemapay.ui.home.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.zennorel.business.indicator.AwesomePagerIndicator
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class WealthTabFragmentAdapter(
    val arrayTitle: List<String>,
    var mViewPager: ViewPager? = null,
    var indicatorColor: Int = getColor(R.color.color_wealth_selected)
) : CommonNavigatorAdapter() {
    var normalColor: Int = getColor(R.color.color_292929)
    var selectedColor:Int = getColor(R.color.color_2086f9)

    override fun getCount(): Int {
        return arrayTitle.size
    }

    /**
     * A null context throws NullPointerException instead of returning an indicator.
     */
    override fun getIndicator(context: Context?): IPagerIndicator {
        context?.let {
            val indicator = AwesomePagerIndicator(it)
            indicator.setColors(selectedColor)
            return indicator
        } ?: throw NullPointerException()
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)
        // index must be within arrayTitle, since getCount returns its size.
        simplePagerTitleView.text = arrayTitle[index]
        simplePagerTitleView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
        simplePagerTitleView.setNormalColor(normalColor)
        simplePagerTitleView.setSelectedColor(selectedColor)
        // Each title captures its own index, so a tap switches to the page at that title's
        // position.
        simplePagerTitleView.setOnClickListener {
            if (mViewPager != null) {
                mViewPager?.setCurrentItem(index)
            }
            itemClick?.invoke(index, simplePagerTitleView)
        }
        return simplePagerTitleView
    }

    /**
     * Stays null until a listener is set, and then taps only switch the pager.
     */
    var itemClick: ((Int, View) -> Unit)? = null

    fun setOnItemClickLisnter(itemClickLisnter: (Int, View) -> Unit) {
        itemClick = itemClickLisnter
    }

}
