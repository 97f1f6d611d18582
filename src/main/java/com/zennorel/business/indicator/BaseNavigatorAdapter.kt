/*
 * Builds the tab strip of a navigator: one colour-transition title view for each string in
 * arrayTitle, plus a single AwesomePagerIndicator in selectedColor. Tapping a title moves the
 * bound ViewPager to that page. Tapping the page that is already showing calls block instead, for
 * example to refresh it.
 */
package com.zennorel.business.indicator

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.zennorel.core.ext.getColor
import com.ccj.poptabview.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class BaseNavigatorAdapter(
    private var arrayTitle: List<String>, private var mViewPager: ViewPager? = null,
    private val normalColor: Int = getColor(R.color.color_292929), //常态颜色
    private val selectedColor: Int = getColor(R.color.colorPrimaryDark), //选中颜色
    private val textSize: Float = 15f,
    private val isBold: Boolean = false,
    private var block: ((Int) -> Unit)? = null
) : CommonNavigatorAdapter() {
    /**
     * The number of tabs comes only from arrayTitle's size.
     */
    override fun getCount(): Int = arrayTitle.size

    override fun getIndicator(context: Context?): IPagerIndicator {
        // Throws if the navigator passes a null context.
        return AwesomePagerIndicator(context!!).apply {
            setColors(selectedColor)
        }
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        return ColorTransitionPagerTitleView(context).apply {
            text = arrayTitle[index]
            typeface = Typeface.defaultFromStyle(if (isBold) Typeface.BOLD else Typeface.NORMAL)
            // textSize is applied in sp.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this@BaseNavigatorAdapter.textSize)
            // The this@ qualifier is needed because the title view has its own normalColor and
            // selectedColor, and an unqualified name would assign the view's value to itself.
            this.normalColor = this@BaseNavigatorAdapter.normalColor
            this.selectedColor = this@BaseNavigatorAdapter.selectedColor
            setOnClickListener {
                // With currentItem 2, tapping tab 2 calls block(2) and tapping tab 1 sets
                // currentItem to 1. With no pager, the else branch's safe call does nothing, so
                // taps have no effect.
                if (mViewPager != null && index == mViewPager?.currentItem) {
                    this@BaseNavigatorAdapter.block?.invoke(index)
                } else {
                    mViewPager?.currentItem = index
                }
            }
        }
    }

    fun getMViewPager(): ViewPager? {
        return mViewPager
    }
}
