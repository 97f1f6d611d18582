/*
 * Shows flight rules in a bottom dialog with three tabs: refund policy, baggage and immigration
 * tips. newInstance puts the bean list in the arguments. onViewCreated then sizes the content,
 * builds the tab titles and builds the pager, whose pages each take one field from every bean. The
 * titles, page fragments and adapter are fields that outlive the view, so each is built only once
 * and is reused when the view is recreated.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.base.BaseFragmentAdapter
import com.zennorel.business.mvp.BaseBottomDialogFragment
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.im.chat.OtherInfoBean
import com.zennorel.lemapay.ui.leservice.adapter.FlightRulesNavigatorAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FlightRulesFragment : BaseBottomDialogFragment(){
    companion object {
        fun newInstance(list: List<OtherInfoBean>): FlightRulesFragment {
            return FlightRulesFragment().apply {
                arguments = Bundle().apply {
                    // The list is copied into an ArrayList, so any List implementation is
                    // accepted.
                    putParcelableArrayList("other_info", ArrayList(list))
                }
            }
        }
    }
    /**
     * These views are looked up on each read, so read them only after onViewCreated. A null view
     * fails the cast.
     */
    private val mFltContent: View get() = view?.findViewById<View>(R.id.flt_fragment) as View
    private val mIvClosed: View get() = view?.findViewById<View>(R.id.iv_closed) as View
    private val mIndicator: MagicIndicator get() = view?.findViewById<View>(R.id.indicator) as MagicIndicator
    val mViewPager: ViewPager get() = view?.findViewById<View>(R.id.viewpager) as ViewPager

    /**
     * Tab labels, added once in initNavigator; their count also sets the pager's offscreen limit.
     */
    private val titles = mutableListOf<String>()
    private val tipsFragments = mutableListOf<AirTicketsTipsFragment>()
    /**
     * Created on the first initPager call and set again on every new ViewPager.
     */
    private var pagerAdapter: BaseFragmentAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }
    private fun initListener() {
        mIvClosed.setOnClickListener {
            dismiss()
        }
    }
    private fun initView(){
        // The content takes half of the screen height
        val height=dialog?.window?.windowManager?.defaultDisplay?.height
        // Skips resizing when the dialog, window or display is missing or reports zero; with a
        // 1920-pixel display the content becomes 960.
        if(height!=null&&height!=0){
            mFltContent.apply {
                updateLayoutParams {
                    this.height=height/2
                }
            }
        }
        // The navigator runs first so titles is already filled when initPager reads its size.
        initNavigator()
        initPager()
    }

    private fun initPager() {
        // Guards against adding a second set of pages when the view is recreated for the same
        // fragment.
        if (tipsFragments.isEmpty()) {
            // Missing arguments give an empty list, which still yields three tabs with empty
            // pages.
            val dataList = arguments?.getParcelableArrayList<OtherInfoBean>("other_info")
                ?: mutableListOf()

            val retreatPolicyList = mutableListOf<OtherInfoBean>()
            val baggageList = mutableListOf<OtherInfoBean>()
            val immigrationList = mutableListOf<OtherInfoBean>()

            // Each bean is split into three beans that keep its title; two input beans give two
            // entries in each of the three lists, in input order.
            dataList.forEach {
                retreatPolicyList.add(OtherInfoBean(it.title, it.retreat_policy))
                baggageList.add(OtherInfoBean(it.title, it.baggage_allowance))
                immigrationList.add(OtherInfoBean(it.title, it.environment_hint))
            }

            tipsFragments.add(AirTicketsTipsFragment.newInstance(retreatPolicyList))
            tipsFragments.add(AirTicketsTipsFragment.newInstance(baggageList))
            tipsFragments.add(AirTicketsTipsFragment.newInstance(immigrationList))
        }

        if (pagerAdapter == null) {
            pagerAdapter = BaseFragmentAdapter(childFragmentManager, tipsFragments).apply {
                initFragments()
            }
        }

        mViewPager.adapter = pagerAdapter
        // With three titles the limit is 3, so all pages stay alive while switching tabs.
        mViewPager.offscreenPageLimit = titles.size
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }


    private fun initNavigator() {
        val commonNavigator = CommonNavigator(context)
        mIndicator.navigator = commonNavigator
        commonNavigator.isSkimOver = true
        commonNavigator.isAdjustMode = true
        if (titles.isEmpty()) {
            titles.add(getStringResource(R.string.air_tickets_refund_policy, mContext))
            titles.add(getStringResource(R.string.baggage_rules, mContext))
            titles.add(getStringResource(R.string.immigration_tips, mContext))
        }
        commonNavigator.adapter = FlightRulesNavigatorAdapter(titles, mViewPager)
    }


    override fun getLayoutResource(): Int {
        return R.layout.fragment_flight_rules
    }

}
