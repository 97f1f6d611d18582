/*
 * Supplies a two-page fragment pager. The membership card center page is at index 0 and the member
 * card list is at index 1, following the order in which initFragments adds them.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import androidx.fragment.app.FragmentManager
import com.zennorel.business.base.BaseFragmentPagerAdapter
import com.zennorel.lemapay.ui.coupon.fragment.MembershipCardCenterFragment
import com.zennorel.lemapay.ui.member.fragment.MemberCardListFragment

class CardPackAdapter(fm: FragmentManager?) : BaseFragmentPagerAdapter(fm) {

    override fun getFragmentCount(): Int {
        // This count must match the number of addFragment calls in initFragments.
        return 2
    }

    override fun getTagPrefix(): String {
        return "CardPackAdapter:"
    }

    override fun initFragments() {
        addFragment(MembershipCardCenterFragment.newInstance())
        addFragment(MemberCardListFragment.newInstance())

    }
}
