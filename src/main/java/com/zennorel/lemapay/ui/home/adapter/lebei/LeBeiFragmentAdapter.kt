/*
 * Serves a fixed list of fragments to a ViewPager. The page count and each page come straight from
 * the list by index.
 */
package com.zennorel.lemapay.ui.home.adapter.lebei

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class LeBeiFragmentAdapter(fm: FragmentManager, private var list: List<Fragment>) :
    FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Fragment {
        return list[position]
    }


    fun getList(): List<Fragment> {
        return list
    }

    /**
     * Replacing the list does not call notifyDataSetChanged, and fragments the pager already
     * created stay in the FragmentManager.
     */
    fun setList(list: List<Fragment>) {
        this.list = list
    }

}
