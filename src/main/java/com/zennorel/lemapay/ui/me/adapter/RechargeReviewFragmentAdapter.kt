/*
 * Pages three RechargeReviewFragment tabs, built once with the filter keys "all", "kf_pending" and
 * "kf_audit".
 */
package com.zennorel.lemapay.ui.me.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zennorel.lemapay.ui.me.fragment.RechargeReviewFragment

class RechargeReviewFragmentAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {
    /**
     * Insertion order sets the tab positions, so 0 is "all" and 2 is "kf_audit". getItem returns
     * these same instances.
     */
    private var fragments = ArrayList<Fragment>()
    init {
        fragments.add(RechargeReviewFragment.newInstance("all"))
        fragments.add(RechargeReviewFragment.newInstance("kf_pending"))
        fragments.add(RechargeReviewFragment.newInstance("kf_audit"))
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
