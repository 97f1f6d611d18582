/*
 * Shows recharge review records as swipeable tabs. The titles from the recharge_review string
 * array feed both the tab navigator and the page retention count, while
 * RechargeReviewFragmentAdapter supplies the pages. ViewPagerHelper keeps the indicator and the
 * ViewPager in step. Tapping the toolbar scrolls the current page back to its top.
 */
package com.zennorel.lemapay.ui.wealth

import android.os.Bundle
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.me.adapter.LeReviewNavigatorAdapter
import com.zennorel.lemapay.ui.wealth.adapter.RechargeReviewFragmentAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class RechargeReviewActivity : BaseUnMvpActivity() {
    private lateinit var mFragmentAdapter: FragmentPagerAdapter

    private val RechargeTitle by lazy {
        resources.getStringArray(R.array.recharge_review).toList()
    }

    private val mIndicator: MagicIndicator by bind(R.id.magic_indicator6)

    private val mViewPager: ViewPager by bind(R.id.viewpager)

    companion object {}

    override fun getLayoutResource(): Int = R.layout.activity_amount_apply
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This listener reads mFragmentAdapter, which is only assigned in initIndicator, so a tap
        // is expected to happen after onCreate has finished.
        toolbar?.setOnClickListener {
            // Every page the adapter returns must be a BaseRefreshListFragment, or this cast
            // throws.
            val pager = mFragmentAdapter.getItem(mViewPager.currentItem) as BaseRefreshListFragment<*, *, *>
            pager.onScrollTop()
        }
        initIndicator()
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        mIndicator.navigator = commonNavigator
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = LeReviewNavigatorAdapter(RechargeTitle, mViewPager)
        mFragmentAdapter = RechargeReviewFragmentAdapter(supportFragmentManager)
        mViewPager.adapter = mFragmentAdapter
        // Setting the limit to the title count keeps every page alive; with 3 titles, no page is
        // destroyed while swiping.
        mViewPager.offscreenPageLimit = RechargeTitle.size
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }
}
