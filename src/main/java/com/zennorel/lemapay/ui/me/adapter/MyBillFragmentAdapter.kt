/*
 * Builds a three-page pager of bill fragments: two MyBillOutFragment pages built from the same
 * billType, then a HistoryBillFragment. The list is filled once in init and pages are returned by
 * position, so updateFragments depends on pages 0 and 1 being MyBillOutFragment instances.
 */
package com.zennorel.lemapay.ui.me.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.zennorel.lemapay.ui.me.fragment.HistoryBillFragment
import com.zennorel.lemapay.ui.me.fragment.MyBillOutFragment

class MyBillFragmentAdapter(fm: FragmentManager, isEnableFirstTag: Boolean, billType: Int)
    :FragmentPagerAdapter(fm){


    private val fragments = arrayListOf<Fragment>()
    init {
        fragments.add(MyBillOutFragment.newInstance(isEnableFirstTag = true,currencyType = billType))
        fragments.add(MyBillOutFragment.newInstance(false,currencyType = billType))
        fragments.add(HistoryBillFragment.newInstance(billType))
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    fun getList() = fragments

    fun updateFragments(index: Int,type: String,enable: Boolean) {
        val noPaymentFragment = fragments[0] as MyBillOutFragment
        val paymentFragment =  fragments[1] as MyBillOutFragment
        // isNoPayment is true when the first page's model status is "-1", "-2" or "-3"; a null
        // model or params gives false.
        val isNoPayment = (noPaymentFragment.getCardMonthModel()?.params?.status == "-1" || noPaymentFragment.getCardMonthModel()?.params?.status == "-2" || noPaymentFragment.getCardMonthModel()?.params?.status == "-3")
        val isPayment = paymentFragment.getCardMonthModel()?.params?.status == "-1"
        noPaymentFragment.applyCardFilter(index,type = type,isOrigin = isNoPayment)
        // The second page gets isOrigin only when the first did not; for example, status "-1" on
        // both pages sets isOrigin on the first page alone.
        paymentFragment.applyCardFilter(index,type = type,isOrigin = !isNoPayment && isPayment)
    }
}
