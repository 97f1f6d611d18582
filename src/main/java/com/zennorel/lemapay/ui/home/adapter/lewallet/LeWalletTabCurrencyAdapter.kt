/*
 * A MagicIndicator navigator adapter that makes one tab title per string in arrayTitle. Its
 * indicator is transparent, so the selected tab is shown only by text colour, switched in
 * onSelected and onDeselected. A tab click moves the optional ViewPager to that index and then
 * calls the optional itemClick callback. setList edits the list passed to the constructor in
 * place, so the caller's list changes with it.
 */
package com.zennorel.lemapay.ui.home.adapter.lewallet

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.zennorel.business.indicator.AwesomePagerIndicator
import com.zennorel.core.ext.getColor
import com.zennorel.lemapay.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class LeWalletTabCurrencyAdapter(private val arrayTitle: MutableList<String>, var mViewPager: ViewPager? = null) :
    CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return arrayTitle.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        // A null context fails here with an exception.
        val indicator = AwesomePagerIndicator(context!!)
        // Transparent, so the indicator bar draws nothing visible.
        indicator.setColors(R.color.p_transparent.getColor())
        return indicator
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        commonPagerTitleView.setContentView(R.layout.item_tab_currency)
        val textView = commonPagerTitleView.findViewById<TextView>(R.id.tv_name)
        textView.text = arrayTitle[index]
        // Every title starts in the unselected colour until onSelected runs.
        textView.setTextColor(R.color.color_292929.getColor())
        commonPagerTitleView.onPagerTitleChangeListener =
            object : CommonPagerTitleView.OnPagerTitleChangeListener {
                // onEnter and onLeave do nothing, so the colour snaps on selection rather than
                // blending during a swipe.
                override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                }

                override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                }

                override fun onSelected(index: Int, totalCount: Int) {
                    textView.setTextColor(R.color.color_2086f9.getColor())
                    textView.isSelected = true
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    textView.setTextColor(R.color.color_292929.getColor())
                    textView.isSelected = false
                }

            }
        commonPagerTitleView.setOnClickListener {
            // If no ViewPager is set, a click only calls itemClick.
            mViewPager?.currentItem = index
            itemClick?.run {
                this(index, commonPagerTitleView)
            }
        }
        return commonPagerTitleView
    }

    /**
     * Gets the tapped index and title view; it may be set directly or through
     * setOnItemClickLisnter.
     */
    var itemClick: ((idx: Int, view: View?) -> Unit)? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: MutableList<String>) {
        this.arrayTitle.clear()
        this.arrayTitle.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnItemClickLisnter(itemClickLisnter: (position: Int, view: View?) -> Unit) {
        this.itemClick = itemClickLisnter
    }
}
