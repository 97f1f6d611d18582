/*
 * Backs a four-tab pager of merchant coupon lists. Tab titles are read from string resources once,
 * when the adapter is built. Each page is a MerchantCouponManageListFragment created with that
 * tab's state index, and the page count follows the title list.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.coupon.fragment.MerchantCouponManageListFragment

/**
 * 代金券管理页面，tab页
 */
class MerchantCouponManagePageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val tabTitles = arrayListOf(getStringResource(R.string.common_all),
            getStringResource(R.string.coupon_state_spread),
            getStringResource(R.string.coupon_not_start),
            getStringResource(R.string.coupon_finish))

    fun getTabTitles(): ArrayList<String> {
        return tabTitles
    }

    override fun getItem(position: Int): Fragment {
        // Positions 0 to 3 map straight onto states 0 to 3, and any other position falls back to
        // state 0, the same as the first tab.
        val state = when (position) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }
        return MerchantCouponManageListFragment.newInstance(state)
    }

    override fun getCount(): Int {
        return tabTitles.size
    }
}
