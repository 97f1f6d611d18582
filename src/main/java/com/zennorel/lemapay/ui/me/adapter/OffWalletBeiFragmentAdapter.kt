/*
 * Pages two fragments, LeWalletFragment at position 0 and LeBeiFragment at position 1, both
 * created once when the adapter is built. getList returns the backing list, so callers can reach a
 * page by the same index the pager uses.
 */
package com.zennorel.lemapay.ui.me.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.zennorel.lemapay.ui.home.fragment.LeBeiFragment
import com.zennorel.lemapay.ui.home.fragment.LeWalletFragment

class OffWalletBeiFragmentAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {

    private val fragments = arrayListOf<Fragment>()

    init {
        fragments.add(LeWalletFragment.newInstance())
        fragments.add(LeBeiFragment.newInstance())
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    fun getList()=fragments

}
