/*
 * A pager adapter with a fixed count of three pages and its own tag prefix. It creates no pages
 * itself, so callers must add them through addFragment, which is made public here.
 */
package com.zennorel.lemapay.ui.storedvaluecard.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zennorel.business.base.BaseFragmentPagerAdapter

class StoredValueCardAdapter(fm: FragmentManager?) :
    BaseFragmentPagerAdapter(fm) {

    override fun getFragmentCount(): Int {
        return 3
    }

    override fun getTagPrefix(): String {
        return "StoredValueCardAdapter:"
    }

    /**
     * StoredValueCardActivity adds the three pages itself.
     */
    override fun initFragments() {
    }

    public override fun addFragment(fragment: Fragment) {
        super.addFragment(fragment)
    }

}
