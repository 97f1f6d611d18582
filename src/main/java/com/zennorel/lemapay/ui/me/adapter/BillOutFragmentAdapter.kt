/*
 * Supplies the pager with a fixed list of fragments: the page count is the list size, and each
 * position returns the fragment stored at that index.
 */
package com.zennorel.lemapay.ui.me.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @Describe 交易记录 外层适配
 */
class BillOutFragmentAdapter(fm: FragmentManager, fragmentList: List<Fragment>) :
    FragmentPagerAdapter(fm) {
    /**
     * This is the list passed to the constructor. The adapter never rebuilds it, so pages match
     * whatever the caller put in it.
     */
    private val fragments: List<Fragment> = fragmentList

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
