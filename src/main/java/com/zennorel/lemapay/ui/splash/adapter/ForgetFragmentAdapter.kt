/*
 * Pages a copied list of forget-password fragments and reports each page's getType through
 * getFragmentType. Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, and
 * item ids come from each fragment's hashCode instead of its index.
 */
package com.zennorel.lemapay.ui.splash.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.zennorel.lemapay.ui.splash.fragment.BaseForgetFragment

class ForgetFragmentAdapter(
    fragmentList: List<BaseForgetFragment>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<BaseForgetFragment>()

    init {
        fragments.addAll(fragmentList)
    }

    fun getFragmentType(i: Int): Int {
        return fragments[i].getType()
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments.get(position)
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * FragmentPagerAdapter finds an already-added fragment by this id, so the lookup follows the
     * fragment instance rather than its position.
     */
    override fun getItemId(position: Int): Long {
        return fragments[position].hashCode().toLong()
    }
}
