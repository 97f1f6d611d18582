/*
 * Builds a three-tab bill log screen, using the layout given by the annotation. Each tab title
 * comes from a string array and is paired with a LeBeiBillLogItemFragment created with its own
 * argument string. A CommonNavigator feeds the MagicIndicator, a fragment adapter feeds the
 * ViewPager, and ViewPagerHelper links the two so swipes and tab taps stay in step. All of this
 * runs once the fragment view exists.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.mvp.BaseUnMvpFragment
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.adapter.lebei.LeBeiFragmentAdapter
import com.zennorel.lemapay.ui.home.adapter.lebei.LeBeiTabNavigatorAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@LayoutRes(layout = R.layout.fragment_of_le_bei_bill)
class LeBeiBillLogFragment : BaseUnMvpFragment() {

    companion object {
        fun newInstance(): LeBeiBillLogFragment {
            return LeBeiBillLogFragment()
        }
    }

    /**
     * Both views are looked up on each access, and the cast fails if the view is not created yet.
     */
    private val mIndicator get() = view?.findViewById<View>(R.id.le_indicator) as MagicIndicator
    private val viewPager get() = view?.findViewById<View>(R.id.viewPager) as ViewPager
    /**
     * Resolved lazily on first use because it needs a context; the array must hold at least three
     * entries or the indexing below throws.
     */
    private val titleList by lazy {
        requireContext().resources.getStringArray(R.array.lebei_bill_state)
    }

    private fun initAdapter() {
        val mFragmentsList = ArrayList<Fragment>()
        val mTitleList = ArrayList<String>()
        mTitleList.add(titleList[0])
        mFragmentsList.add(LeBeiBillLogItemFragment.newInstance("all"))
        mTitleList.add(titleList[1])
        mFragmentsList.add(LeBeiBillLogItemFragment.newInstance("my"))
        mTitleList.add(titleList[2])
        mFragmentsList.add(LeBeiBillLogItemFragment.newInstance("other"))

        //Indicator
        val commonNavigator = CommonNavigator(requireActivity())
        commonNavigator.isSkimOver = true
        // Adjust mode spreads the tabs evenly across the indicator width.
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = LeBeiTabNavigatorAdapter(mTitleList, viewPager)
        mIndicator.navigator = commonNavigator

        val adapter = LeBeiFragmentAdapter(childFragmentManager, mFragmentsList)
        viewPager.adapter = adapter
        // A limit equal to the page count keeps all three pages alive, so switching tabs never
        // recreates them.
        viewPager.offscreenPageLimit = mFragmentsList.size
        // Forwards the pager's scroll and selection changes to the indicator.
        ViewPagerHelper.bind(mIndicator, viewPager)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here because the view lookups need the fragment view to exist already.
        initAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
