/*
 * Builds three event-list pages once, when the adapter is created, so getCount always returns 3
 * and getItem returns the same fragment instance each time for a given position. Pager position 0,
 * 1 and 2 follow the order in which init adds them.
 */
package com.zennorel.lemapay.ui.member.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zennorel.lemapay.ui.member.fragment.MemberShipEventListFragment

class MembershipRechargeRecordAdapter(
    fm: FragmentManager
) :
    FragmentPagerAdapter(fm) {
    private val fragments = arrayListOf<Fragment>()

    init {
        fragments.add(MemberShipEventListFragment.newInstance("recharge"))//充值
        fragments.add(MemberShipEventListFragment.newInstance("pay"))//消费
        fragments.add(MemberShipEventListFragment.newInstance("refund"))//退卡
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * A position outside 0..2 makes the list lookup throw IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

}
