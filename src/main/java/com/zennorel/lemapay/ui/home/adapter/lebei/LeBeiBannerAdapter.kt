/*
 * Builds one banner fragment for each currency model in mList. The page count also comes from
 * mList, so the two agree when initFragments runs with the same list that getFragmentCount reads.
 */
package com.zennorel.lemapay.ui.home.adapter.lebei

import androidx.fragment.app.FragmentManager
import com.zennorel.business.base.BaseFragmentPagerAdapter
import com.zennorel.lemapay.ui.home.fragment.LeBeiBannerFragment
import com.zennorel.lemapay.ui.home.model.CurrencyModel

class LeBeiBannerAdapter(fm: FragmentManager?, var mList: List<CurrencyModel>) : BaseFragmentPagerAdapter(fm) {
    override fun getFragmentCount(): Int {
        return mList.size
    }

    override fun getTagPrefix(): String {
        return "LeBeiBannerAdapter: "
    }

    override fun initFragments() {
        for (mModel in mList) {
            addFragment(LeBeiBannerFragment.newInstance(mModel))
        }
    }
}
