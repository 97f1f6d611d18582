package com.zennorel.business.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Pager over a given list of fragments, one page each, in list order.
 */
class BaseFragmentAdapter(fm: FragmentManager?, private val list: List<Fragment>) : BaseFragmentPagerAdapter(fm) {

    override fun getFragmentCount(): Int {
        return list.size
    }

    override fun initFragments() {
        list.forEach { addFragment(it) }
    }

    override fun getTagPrefix(): String {
        return "BaseFragmentAdapter:"
    }
}
