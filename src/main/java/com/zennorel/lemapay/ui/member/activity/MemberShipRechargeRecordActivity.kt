/*
 * Shows a membership recharge summary above a tabbed list of recharge records. onCreate asks the
 * presenter for the summary, whose reply lands in getRechargeDataSuccess and fills five text
 * views. initIndicator then builds the ViewPager of record pages and a MagicIndicator tab strip
 * whose titles come from a string array. The toolbar, the pager adapter and the pager work
 * together so that tapping the toolbar scrolls the current page back to its top.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.R
import com.zennorel.lemapay.mvp.BaseRefreshListFragment
import com.zennorel.lemapay.ui.member.adapter.MembershipRechargeRecordAdapter
import com.zennorel.lemapay.ui.member.contract.MembershipRechargeDataContract
import com.zennorel.lemapay.ui.member.contract.impl.MemberShipRechargeRecordImpl
import com.zennorel.lemapay.ui.member.model.RechargeDataModel
import com.zennorel.lemapay.util.Utils

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 会员卡充值详情
 */
@LayoutRes(layout = R.layout.activity_membership_recharge_record)
@Presenter(className = MemberShipRechargeRecordImpl::class)
class MemberShipRechargeRecordActivity :
    BaseMvpActivity<MembershipRechargeDataContract.View, MembershipRechargeDataContract.Presenter>(),
    MembershipRechargeDataContract.View {

    /**
     * Called by the presenter once the summary loads. Each model string is shown unchanged, so any
     * formatting must already be in the model.
     */
    override fun getRechargeDataSuccess(model: RechargeDataModel) {
        tvTotalRecharge.text = model.all_amount
        tvReceived.text = model.re_pay_amount
        tvRemain.text = model.un_pay_amount
        tvUsed.text = model.re_extra_amount
        tvUnused.text = model.un_extra_amount
    }

    private val tvTotalRecharge by bind<TextView>(R.id.tv_total_recharge)
    private val tvReceived by bind<TextView>(R.id.tv_received)
    private val tvRemain by bind<TextView>(R.id.tv_remain)
    private val tvUsed by bind<TextView>(R.id.tv_used)
    private val tvUnused by bind<TextView>(R.id.tv_unused)

    /**
     * Assigned only in initIndicator. The toolbar click listener reads it, which works because a
     * click can only arrive after onCreate has run initIndicator.
     */
    private lateinit var mLeApplyFragmentAdapter: MembershipRechargeRecordAdapter
    /**
     * The number of entries sets how many tabs the navigator draws. The array needs one entry per
     * page the adapter supplies, or titles and pages drift apart.
     */
    private val reviewTitle: List<String> by lazy { resources.getStringArray(R.array.membership_event_type).toList() }
    private val mIndicator by bind<MagicIndicator>(R.id.magic_indicator)
    private val mViewPager by bind<ViewPager>(R.id.viewpager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTransparentBar(false)
        // The current page is cast to BaseRefreshListFragment, so every page type the adapter
        // returns must extend it or a toolbar tap throws ClassCastException.
        toolbar?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (mLeApplyFragmentAdapter.getItem(mViewPager.currentItem) as BaseRefreshListFragment<*, *, *>).onScrollTop()
            }
        })
        // The summary request goes out before the pager is built. Its result only touches the
        // header text views, so it does not depend on initIndicator.
        mPresenter.getRechargeData()
        initIndicator()
    }

    private fun initIndicator() {
        toolbar?.navigationIcon =
            ContextCompat.getDrawable(this, R.drawable.ic_nav_back_white)
        toolbar_title?.setTextColor(com.zennorel.core.ext.getColor(R.color.white))
        mLeApplyFragmentAdapter = MembershipRechargeRecordAdapter(supportFragmentManager)
        mViewPager.adapter = mLeApplyFragmentAdapter
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate the record lists and lose their loaded state.
        mViewPager.offscreenPageLimit = 3


        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        // Adjust mode spreads the titles across the strip's width instead of letting the strip
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.rightPadding = Utils.dpToPx(this, 10f)
        commonNavigator.leftPadding = Utils.dpToPx(this, 10f)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = reviewTitle.size

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(com.zennorel.core.ext.getColor(R.color.colorPrimary))
                // MODE_EXACTLY draws the line at lineWidth rather than at the title's width, so
                // every tab gets the same short bar.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = toPixelSize(2).toFloat()
                indicator.yOffset = toPixelSize(3).toFloat()
                indicator.lineHeight = toPixelSize(2).toFloat()
                indicator.lineWidth = toPixelSize(16).toFloat()
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = reviewTitle[index]
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                colorTransitionPagerTitleView.normalColor = com.zennorel.core.ext.getColor(R.color.color_292929)
                colorTransitionPagerTitleView.selectedColor = com.zennorel.core.ext.getColor(R.color.color_2086f9)
                colorTransitionPagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Tapping the tab that is already selected does nothing. Tapping any other
                        // tab jumps the pager to that index.
                        if (mViewPager == null || index != mViewPager.currentItem) {
                            mViewPager?.currentItem = index
                        }
                    }

                })
                return colorTransitionPagerTitleView
            }
        }
        mIndicator.navigator = commonNavigator
        // Forwards pager scroll and selection events to the indicator, so swiping pages moves the
        // line and the title colors along with it.
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }

    companion object {
        /**
         * Starts the screen without extras; everything it shows is fetched after launch.
         */
        fun startRechargeRecordActivity(context: Context) {
            context.startActivity(Intent(context, MemberShipRechargeRecordActivity::class.java))
        }
    }
}
