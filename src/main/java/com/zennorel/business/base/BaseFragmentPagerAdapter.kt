package com.zennorel.business.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager over fragments that a subclass adds in initFragments. saveFragments and restoreFragments
 * keep the same fragments across recreation, stored under getTagPrefix() and the page index.
 */
abstract class BaseFragmentPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {

    private val fragmentManager: FragmentManager = fm!!
    val fragments = ArrayList<Fragment>()

    abstract fun getFragmentCount(): Int

    abstract fun initFragments()

    abstract fun getTagPrefix(): String

    protected fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getCount(): Int {
        return getFragmentCount()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    fun saveFragments(outState: Bundle) {
        fragments.forEachIndexed { index, fragment ->
            if (fragment.isAdded) {
                fragmentManager.putFragment(outState, getTagPrefix() + index, fragment)
            }
        }
    }

    /**
     * Takes back the saved fragments; when one of them is missing, the pages are built anew.
     */
    fun restoreFragments(savedInstanceState: Bundle) {
        fragments.clear()
        for (index in 0 until getFragmentCount()) {
            val fragment = fragmentManager.getFragment(savedInstanceState, getTagPrefix() + index)
            if (fragment == null) {
                fragments.clear()
                initFragments()
                return
            }
            fragments.add(fragment)
        }
    }
}
