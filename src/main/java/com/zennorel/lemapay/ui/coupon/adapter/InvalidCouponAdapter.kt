/*
 * Pages two InvalidCouponFragment instances, created once in init with "used" at position 0 and
 * "exceed" at position 1. getItem returns those same instances, so the count and order follow the
 * list.
 */
package com.zennorel.lemapay.ui.coupon.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zennorel.lemapay.ui.coupon.fragment.InvalidCouponFragment
import java.util.ArrayList

class InvalidCouponAdapter (fm: FragmentManager) : FragmentPagerAdapter(fm)  {

    private val fragments = ArrayList<Fragment>()

    init {
        fragments.add(InvalidCouponFragment.newInstance("used"))
        fragments.add(InvalidCouponFragment.newInstance("exceed"))
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
