/*
 * Pages three OffLineFragment instances, one per status constant, in the order agree, review,
 * reject, so position 0 is the agree list. The fragments are created once in init, and getList
 * exposes the same list the pager uses.
 */
package com.zennorel.lemapay.ui.me.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.zennorel.lemapay.ui.me.fragment.OffLineFragment
import com.zennorel.lemapay.ui.me.model.OffLineModel

class OffLineFragmentAdapter(fm: FragmentManager):FragmentPagerAdapter(fm){

    private val fragments = arrayListOf<Fragment>()

    init {
        fragments.add(OffLineFragment.newInstance(OffLineModel.OFF_LINE_AGREE))
        fragments.add(OffLineFragment.newInstance(OffLineModel.OFF_LINE_REVIEW))
        fragments.add(OffLineFragment.newInstance(OffLineModel.OFF_LINE_REJECT))
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    fun getList()=fragments

}
