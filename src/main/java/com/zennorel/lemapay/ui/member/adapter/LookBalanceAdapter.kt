/*
 * Pages through the fragment list passed in by the caller, registering them with the base pager in
 * list order and reporting the list size as the page count.
 */
package com.zennorel.lemapay.ui.member.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zennorel.business.base.BaseFragmentPagerAdapter

class LookBalanceAdapter(private val fragments: List<Fragment>, fm: FragmentManager?) :
    BaseFragmentPagerAdapter(fm) {

    override fun getFragmentCount(): Int {
        return fragments.size
    }

    override fun initFragments() {
        for (fragment in fragments) {
            addFragment(fragment)
        }
    }

    /**
     * The prefix the base pager uses when tagging its fragments.
     */
    override fun getTagPrefix(): String {
        return "LookBalanceAdapter:"
    }
}
