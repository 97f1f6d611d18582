/*
 * Holds four ReviewListFragment pages for a ViewPager. They are created once in the init block, in
 * a fixed order.
 */
package com.zennorel.lemapay.ui.me.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zennorel.lemapay.ui.me.fragment.ReviewListFragment

class LeReviewFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments = ArrayList<ReviewListFragment>()
    override fun getCount(): Int = fragments.size
    override fun getItem(position: Int): Fragment = fragments[position]

    init {
        // The order of these adds fixes each page's position, from 0 to 3.
        fragments.add(ReviewListFragment.newInstance(99))
        fragments.add(ReviewListFragment.newInstance())
        fragments.add(ReviewListFragment.newInstance(1))
        fragments.add(ReviewListFragment.newInstance(-1))
    }

    /**
     * This returns the same list that backs getCount and getItem, not a copy.
     */
    fun getList(): ArrayList<ReviewListFragment> {
        return fragments
    }
}
