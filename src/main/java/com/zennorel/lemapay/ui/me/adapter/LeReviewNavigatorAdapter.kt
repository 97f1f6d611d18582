/*
 * Supplies the tabs and the underline indicator for a MagicIndicator CommonNavigator over a
 * ViewPager. The titles are fixed at construction, and the text size and colours are set in code.
 * Clicking a tab either moves the pager or, if the tab is already shown, calls block with its
 * position.
 */
package com.zennorel.lemapay.ui.me.adapter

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

class LeReviewNavigatorAdapter constructor(
        arrayTitle: List<String>,
        val mViewPager: ViewPager? = null,
        private var block: ((Int) -> (Unit))? = null) : CommonNavigatorAdapter() {

    /**
     * There is no setter, so the tab count stays at the size of the list passed in.
     */
    private var titles: List<String> = arrayTitle;

    override fun getCount(): Int {
        return titles.size;
    }

    /**
     * The line is drawn in colorPrimary with sizes passed through toPixelSize.
     */
    override fun getIndicator(context: Context?): IPagerIndicator {
        val titleView = LinePagerIndicator(context);
        titleView.setColors(R.color.colorPrimary.getColor());
        // MODE_EXACTLY draws the line at lineWidth, whatever the title's width.
        titleView.mode = LinePagerIndicator.MODE_EXACTLY;
        titleView.roundRadius = 2.toPixelSize().toFloat();
        titleView.yOffset = 3.toPixelSize().toFloat();
        titleView.lineHeight = 3.toPixelSize().toFloat();
        titleView.lineWidth = 16.toPixelSize().toFloat();
        return titleView;
    }

    override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
        val view = ColorTransitionPagerTitleView(context);
        view.text = titles[position];
        // The text size is fixed at 15 dip, so it cannot be changed from outside.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        view.normalColor = R.color.color_999999.getColor();
        // The tab blends from the grey color_999999 to color_2086f9 as its page becomes selected.
        view.selectedColor = R.color.color_2086f9.getColor();
        // a click on the current tab reports it, any other tab is selected
        view.setOnClickListener {
            // With a null mViewPager this comparison is false and setCurrentItem is skipped, so a
            // click does nothing. Example: the pager is on 0; tapping tab 0 calls block(0), and
            // tapping tab 3 moves the pager to page 3.
            if (position == mViewPager?.currentItem) {
                block?.invoke(position);
            } else {
                mViewPager?.setCurrentItem(position)
            }
        }
        return view;
    }
}
