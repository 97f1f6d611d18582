/*
 * Supplies the tab titles and indicator for a CommonNavigator from arrayTitle. Each title view
 * uses 18dp text plus the adapter's normal and selected colors. A click moves the optional
 * ViewPager to that tab and then calls itemClick. The colors are read when views are created, so
 * they must be set before the navigator asks for views.
 */
package com.zennorel.lemapay.ui.home.adapter.me

import android.content.Context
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

class MeOrderTabFragmentAdapter(
    val arrayTitle: List<String>,
    var mViewPager: ViewPager? = null
) : CommonNavigatorAdapter() {

    /**
     * Both defaults are resolved at construction, and changing them affects only views created
     * afterward.
     */
    var normalColor = getColor(R.color.color_wealth_normal)
    var selectedColor = getColor(R.color.color_wealth_selected)
    var itemClick: ((index: Int, view: View) -> Unit)? = null

    override fun getCount(): Int = arrayTitle.size

    /**
     * The context must be non-null; the indicator draws in the selected color.
     */
    override fun getIndicator(context: Context?): IPagerIndicator {
        return AwesomePagerIndicator(context!!).apply {
            setColors(selectedColor)
        }
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val simplePagerTitleView = ColorTransitionPagerTitleView(context)
        simplePagerTitleView.text = arrayTitle[index]
        // DIP units scale the text with screen density.
        simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        simplePagerTitleView.normalColor = normalColor
        simplePagerTitleView.selectedColor = selectedColor
        simplePagerTitleView.setOnClickListener {
            // With no ViewPager, the click only reaches itemClick.
            mViewPager?.currentItem = index
            itemClick?.invoke(index, simplePagerTitleView)
        }
        return simplePagerTitleView
    }

    /**
     * Replaces any previously set listener.
     */
    fun setOnItemClickLisnter(itemClickLisnter: (Int, View) -> Unit) {
        itemClick = itemClickLisnter
    }

}
