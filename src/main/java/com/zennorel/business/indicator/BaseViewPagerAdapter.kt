/*
 * Hands FragmentPagerAdapter the caller's fragment list by index. The count follows the list's
 * current size, and an out-of-range position throws from the list access.
 */
package com.zennorel.business.indicator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 *
 *    desc   : 适配viewpager
 */
class BaseViewPagerAdapter(fm: FragmentManager, private val fragments: MutableList<out Fragment>) :
    FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
