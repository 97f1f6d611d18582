/*
 * Shows invalid coupons as swipeable tabs: the `invalid_coupon_type` string array sets the tab
 * count and titles, and `InvalidCouponAdapter` supplies the pages. `initIndicator` builds a
 * `MagicIndicator` navigator with a white line indicator and color-changing titles, then binds it
 * to the `ViewPager` so swipes and tab taps stay in step. `onCreate` sets the status bar options,
 * makes a toolbar tap scroll the visible page back to the top, and then builds the tabs.
 */
package com.zennorel.lemapay.ui.coupon.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.coupon.adapter.InvalidCouponAdapter
import com.zennorel.lemapay.util.Utils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class InvalidCouponActivity : BaseUnMvpActivity() {
    companion object {
        /**
         * Opens the screen with no extras, so the screen always starts on the first tab.
         */
        fun start(context: Context) {
            val starter = Intent(context, InvalidCouponActivity::class.java)
            context.startActivity(starter)
        }
    }

    private val mIndicator by bind<MagicIndicator>(R.id.indicator)
    private val mViewPager by bind<ViewPager>(R.id.viewpager)
    /**
     * Read lazily, so the resources are first accessed when the navigator asks for the count or a
     * title, not while the object is being built.
     */
    private val reviewTitle by lazy { resources.getStringArray(R.array.invalid_coupon_type).toList() }
    /**
     * Assigned only in `initIndicator`; the toolbar listener reads it, so `initIndicator` must
     * have run before the first toolbar tap.
     */
    private lateinit var mLeApplyFragmentAdapter: InvalidCouponAdapter

    override fun getLayoutResource(): Int {
        return R.layout.activity_invalid_coupon
    }

    private fun initIndicator() {
        mLeApplyFragmentAdapter = InvalidCouponAdapter(supportFragmentManager)
        mViewPager.adapter = mLeApplyFragmentAdapter
        // Keeps up to two pages on each side of the current one alive, so moving between nearby
        // tabs does not rebuild their fragments.
        mViewPager.offscreenPageLimit = 2
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        // Adjust mode shares the navigator width among the titles instead of letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.setRightPadding(Utils.dpToPx(this, 10f))
        commonNavigator.setLeftPadding(Utils.dpToPx(this, 10f))
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = reviewTitle.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // Qualified so the resource helper is used rather than Context.getColor
                indicator.setColors(com.zennorel.core.ext.getColor(R.color.white))
                // `MODE_EXACTLY` draws the line at the fixed `lineWidth` set below, not at the
                // width of the title text.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = 2.toPixelSize().toFloat()
                indicator.yOffset = 3.toPixelSize().toFloat()
                indicator.lineHeight = 2.toPixelSize().toFloat()
                indicator.lineWidth = 16.toPixelSize().toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = reviewTitle[index]
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                colorTransitionPagerTitleView.normalColor = com.zennorel.core.ext.getColor(R.color.color_b5d8ff)
                colorTransitionPagerTitleView.selectedColor = com.zennorel.core.ext.getColor(R.color.color_ffffff)
                colorTransitionPagerTitleView.setOnClickListener {
                    // Tapping the tab that is already selected does nothing.
                    if (index != mViewPager.currentItem) {
                        mViewPager.currentItem = index
                    }
                }
                return colorTransitionPagerTitleView
            }
        }
        mIndicator.navigator = commonNavigator
        // Without this binding the indicator would not follow page swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before `super.onCreate` so the value is already in place while the base class's
        // `onCreate` runs.
        dealStatusBar = false
        super.onCreate(savedInstanceState)
        setStatusThemeColor()
        toolbar?.setOnClickListener {
            // The cast assumes every page the adapter returns is a `BaseRefreshListFragment`; any
            // other page type throws `ClassCastException` when the toolbar is tapped.
            val f = mLeApplyFragmentAdapter.getItem(mViewPager.currentItem) as BaseRefreshListFragment<*, *, *>
            f.onScrollTop()
        }
        initIndicator()
    }
}
