/*
 * Supplies three review tabs to a pager. The first RechargeReviewFragment uses its default
 * arguments, and the next two get "kf_pending" and "kf_audit".
 */
package com.zennorel.lemapay.ui.wealth.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zennorel.lemapay.ui.wealth.fragment.RechargeReviewFragment
import java.util.ArrayList

class RechargeReviewFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private var fragments: ArrayList<Fragment> = arrayListOf()

    /**
     * All three fragments are built once here, so getItem returns the same instance for a page and
     * getCount is always 3.
     */
    init {
        fragments.run {
            add(RechargeReviewFragment.newInstance())
            add(RechargeReviewFragment.newInstance("kf_pending"))
            add(RechargeReviewFragment.newInstance("kf_audit"))
        }
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]
}
