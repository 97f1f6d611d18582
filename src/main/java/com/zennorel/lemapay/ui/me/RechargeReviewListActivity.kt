/*
 * Shows recharge reviews as swipeable tabs. A MagicIndicator tab strip is built from a string
 * array and sits above a ViewPager whose pages come from RechargeReviewFragmentAdapter.
 * ViewPagerHelper keeps the tab strip and the pager in step. Tapping the toolbar scrolls the list
 * on the current page back to its top. The tap handler reads the adapter, which is assigned only
 * in initIndicator, so that setup has to run first in onCreate.
 */
package com.zennorel.lemapay.ui.me

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.mvp.BaseUnMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.me.adapter.LeReviewNavigatorAdapter
import com.zennorel.lemapay.ui.me.adapter.RechargeReviewFragmentAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class RechargeReviewListActivity : BaseUnMvpActivity() {
    private val mIndicator: MagicIndicator by bind(R.id.indicator)
    private val mViewPager: ViewPager by bind(R.id.viewpager)
    /**
     * Tab titles come from resources, and their count also sets how many pages the pager keeps
     * alive offscreen.
     */
    private val reviewTitle: MutableList<String> by lazy {
        resources.getStringArray(R.array.my_recharge_review_title).toMutableList()
    }
    private lateinit var mLeApplyFragmentAdapter: FragmentPagerAdapter

    override fun getLayoutResource(): Int = R.layout.activity_recharge_review_layout

    companion object {
        /**
         * Start.
         */
        fun start(context: Context) {
            val intent = Intent(context, RechargeReviewListActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar?.setOnClickListener {
            // The cast requires every page that the adapter returns to be a
            // BaseRefreshListFragment, or the tap throws ClassCastException.
            val pagerFragment =
                mLeApplyFragmentAdapter.getItem(mViewPager.currentItem) as BaseRefreshListFragment<*, *, *>
            pagerFragment.onScrollTop()
        }
        initIndicator()
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        mIndicator.navigator = commonNavigator
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = LeReviewNavigatorAdapter(reviewTitle, mViewPager)
        mLeApplyFragmentAdapter = RechargeReviewFragmentAdapter(supportFragmentManager)

        mViewPager.adapter = mLeApplyFragmentAdapter
        // Keeping as many offscreen pages as there are titles retains every tab's fragment, so
        // switching tabs does not recreate a page.
        mViewPager.offscreenPageLimit = reviewTitle.size

        ViewPagerHelper.bind(mIndicator, mViewPager)
    }
}
