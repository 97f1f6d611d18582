/*
 * A fragment pager over a fixed list. The fragments are added in list order, the count is the list
 * size, and "BillPageAdapter:" is the tag prefix handed to the base class.
 */
package com.zennorel.lemapay.ui.wealth.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zennorel.business.base.BaseFragmentPagerAdapter

/**
 * @description 账单页面 fragment 适配器
 **/
class BillPageAdapter(val list: List<Fragment>, fm: FragmentManager?) : BaseFragmentPagerAdapter(fm){

    override fun getTagPrefix(): String {
        return "BillPageAdapter:"
    }

    override fun initFragments() {
        list.forEach { addFragment(it) }
    }

    override fun getFragmentCount(): Int {
        return list.size
    }


}
