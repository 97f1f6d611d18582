/*
 * Serves three recharge activity pages built from the same fragment type, with the filters "all",
 * "start" and "end" in that order.
 */
package com.zennorel.lemapay.ui.member.adapter

import androidx.fragment.app.FragmentManager

import com.zennorel.business.base.BaseFragmentPagerAdapter
import com.zennorel.lemapay.ui.member.fragment.MemberRechargeActFragment

class MemberRechargeActFragmentAdapter(fm: FragmentManager?) : BaseFragmentPagerAdapter(fm) {

    companion object {
        /**
         * Must equal the number of addFragment calls in initFragments, which is three.
         */
        private const val NUM_ITEMS = 3
    }

    override fun getFragmentCount(): Int {
        return NUM_ITEMS
    }

    override fun initFragments() {
        addFragment(MemberRechargeActFragment.newInstance("all"))
        addFragment(MemberRechargeActFragment.newInstance("start"))
        addFragment(MemberRechargeActFragment.newInstance("end"))
    }

    override fun getTagPrefix(): String {
        return "CardPackAdapter:"
    }
}
