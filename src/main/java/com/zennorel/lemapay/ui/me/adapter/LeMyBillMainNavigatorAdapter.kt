/*
 * Supplies the tabs and the underline indicator for a MagicIndicator CommonNavigator over a
 * ViewPager. Tab text comes from titles, and setTitles swaps them and notifies the navigator.
 * textSize is read only when a title view is built. Clicking a tab either moves the pager or, if
 * the tab is already shown, calls block with its position.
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

class LeMyBillMainNavigatorAdapter constructor(
        arrayTitle: List<String>,
        val mViewPager: ViewPager? = null,
        private var block: ((Int) -> (Unit))? = null) : CommonNavigatorAdapter() {

    /**
     * titles is the only source for both getCount and the tab text, so the two always match.
     */
    private var titles: List<String> = arrayTitle;
    /**
     * This is a size in dip, applied with COMPLEX_UNIT_DIP in getTitleView.
     */
    private var textSize = 16f;

    /**
     * This does not notify the navigator, so only title views built afterwards use the new size.
     */
    fun setTextSize(size:Float){
        this.textSize = size
    }

    fun setTitles(title : List<String>){
        titles = title;
        // Notifying lets the navigator ask again for getCount and the title views for the new
        // list.
        notifyDataSetChanged();
    }

    override fun getCount(): Int {
        return titles.size;
    }

    /**
     * A white line, drawn with sizes passed through toPixelSize.
     */
    override fun getIndicator(context: Context?): IPagerIndicator {
        val titleView = LinePagerIndicator(context);
        titleView.setColors(R.color.white.getColor());
        // With MODE_EXACTLY the line uses lineWidth instead of the title's width.
        titleView.mode = LinePagerIndicator.MODE_EXACTLY;
        titleView.roundRadius = 2.toPixelSize().toFloat();
        titleView.yOffset = 3.toPixelSize().toFloat();
        titleView.lineHeight = 2.toPixelSize().toFloat();
        titleView.lineWidth = 16.toPixelSize().toFloat();
        return titleView;
    }

    override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
        val view = ColorTransitionPagerTitleView(context);
        view.text = titles[position];
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // ColorTransitionPagerTitleView blends between normalColor and selectedColor as the pager
        // scrolls.
        view.normalColor = R.color.color_b5d8ff.getColor();
        view.selectedColor = R.color.white.getColor();
        // a click on the current tab reports it, any other tab is selected
        view.setOnClickListener {
            // With a null mViewPager, currentItem is null and never equals position, and
            // setCurrentItem is skipped, so a click does nothing. Example: the pager is on 1;
            // tapping tab 1 calls block(1), and tapping tab 2 moves the pager to page 2.
            if (position == mViewPager?.currentItem) {
                block?.invoke(position);
            } else {
                mViewPager?.setCurrentItem(position)
            }
        }
        return view;
    }
}
