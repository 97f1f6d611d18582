/*
 * Pager adapter with exactly one page, a LeWalletFragment. getFragmentCount returns 1 to match the
 * single fragment that initFragments adds.
 */
package com.zennorel.lemapay.ui.home.adapter

import androidx.fragment.app.FragmentManager

import com.zennorel.business.base.BaseFragmentPagerAdapter
import com.zennorel.lemapay.ui.home.fragment.LeWalletFragment

/**
 *财富管理
 *
 */


class WealthFragmentAdapter(fm: FragmentManager?) : BaseFragmentPagerAdapter(fm) {

    override fun getTagPrefix(): String {
        return "WealthFragmentAdapter:"

    }

    override fun getFragmentCount(): Int {
        return 1
    }

    override fun initFragments() {
        addFragment(LeWalletFragment.newInstance())
    }

}
