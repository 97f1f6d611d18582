package com.zennorel.lemapay.ui.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.indicator.BaseNavigatorAdapter
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.home.model.ScannerModel
import com.zennorel.lemapay.ui.member.adapter.LookBalanceAdapter
import com.zennorel.lemapay.ui.member.contract.MemberCardContract
import com.zennorel.lemapay.ui.member.contract.impl.MemberCardImpl
import com.zennorel.lemapay.ui.member.fragment.UseDetailListFragment
import com.zennorel.lemapay.ui.member.model.MemberModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@LayoutRes(layout = R.layout.activity_look_balance)
@Presenter(className = MemberCardImpl::class)
class LookBalanceActivity: BaseMvpActivity<MemberCardContract.View, MemberCardContract.Presenter>(),
    MemberCardContract.View, OnRefreshListener {

    /**
     * Public so code outside the activity can reach the refresh layout; it is finished only when
     * member details arrive.
     */
    val mRefreshLayout by bind<SmartRefreshBridgeLayout>(R.id.refresh_layout)

    private val mTvAmount by bind<TextView>(R.id.tv_amount)
    private val mTvRechargeAmount by bind<TextView>(R.id.tv_recharge_amount)
    private val mTvGiveAwayAmount by bind<TextView>(R.id.tv_give_away_amount)

    private val mTvCurrency1 by bind<TextView>(R.id.tv_text1)
    private val mTvCurrency2 by bind<TextView>(R.id.tv_text2)
    private val mTvCurrency3 by bind<TextView>(R.id.tv_text3)

    private val mIndicator by bind<MagicIndicator>(R.id.indicator)
    private val mViewPager by bind<ViewPager>(R.id.vp_wallet)


    /**
     * Two fragments, in the same order as the indicator titles, so tab index and page index line
     * up.
     */
    private var mListFragment:MutableList<UseDetailListFragment> ?=null

    private  var mFragmentAdapter: LookBalanceAdapter?=null

    private var mMemberModel:MemberModel ?=null

    /**
     * USE and RECHARGE are handed to UseDetailListFragment as its list type, one fragment per tab.
     */
    companion object{

        const val USE = "use"
        const val RECHARGE ="recharge"

        /**
         * The model travels as a Parcelable extra under "member_model"; initView reads it back
         * with the same key, so both sides must use the same key.
         */
        fun start(context: Context,model: MemberModel) {
            val intent = Intent(context, LookBalanceActivity::class.java)
            intent.putExtra("member_model", model)
            context.startActivity(intent)
        }

    }

    override fun getPaySuccess(model: ScannerModel) {

    }

    /**
     * initView must run before initData: it reads mMemberModel from the intent, which both the
     * fragment setup and showData rely on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun initView(){
        setTransparentBar(false)
        colorFilterNavigationIcon()
        mMemberModel = intent.getParcelableExtra("member_model")
        initAdapter()
    }


    private fun initListener(){
        mRefreshLayout.setOnRefreshListener(this)
    }

    private fun initData(){
        showData(mMemberModel)
    }


    /**
     * Builds the two-tab indicator over the ViewPager; titles and fragments are added in matching
     * order, use first then recharge.
     */
    private fun initAdapter(){
        val titles = mutableListOf(
            getStringResource(R.string.use_detail, context),
            getStringResource(R.string.recharge_detail, context)
        )
        mIndicator.navigator=CommonNavigator(context).apply {
            isSkimOver=true
            isAdjustMode=true
            adapter= BaseNavigatorAdapter(titles,mViewPager,selectedColor = com.zennorel.core.ext.getColor(R.color.color_ef5a5a),isBold = false)
        }
        // Reuses the list if it already exists, so calling this again replaces the fragments
        // instead of appending a second pair.
        if (mListFragment == null) {
            mListFragment = mutableListOf()
        }else{
            mListFragment?.clear()
        }
        // A null mMemberModel passes a null id to both fragments.
        mListFragment?.add(UseDetailListFragment.newInstance(mMemberModel?.id, USE))
        mListFragment?.add(UseDetailListFragment.newInstance(mMemberModel?.id, RECHARGE))
        mFragmentAdapter = LookBalanceAdapter(mListFragment!!, supportFragmentManager)
        mFragmentAdapter?.initFragments()
        mViewPager.adapter = mFragmentAdapter
        // The limit equals the fragment count (two), so neither page is destroyed while switching
        // tabs.
        mViewPager.offscreenPageLimit = mListFragment!!.size
        // Binding after the adapter is set lets the indicator follow page scrolls and tab taps
        // drive the pager.
        ViewPagerHelper.bind(mIndicator, mViewPager)
    }

    /**
     * A null model leaves every amount and currency label untouched; otherwise the three amounts
     * and three currency labels are filled, each label formatting the same currency_code into its
     * own string.
     */
    private fun showData(model: MemberModel?){
        if(model!=null){
            mTvAmount.text = model.amount
            mTvRechargeAmount.text = model.recharge_amount
            mTvGiveAwayAmount.text = model.extra_amount

            mTvCurrency1.text = getFormattedString(R.string.member_card_balance_currency,context,model.currency_code)
            mTvCurrency2.text = getFormattedString(R.string.recharge_remaining_currency,context,model.currency_code)
            mTvCurrency3.text = getFormattedString(R.string.give_away_remaining_currency,context,model.currency_code)

        }
    }

    /**
     * The presenter's answer replaces the stored model, so later refreshes request the same id,
     * and this ends the pull-to-refresh animation.
     */
    override fun onMemberDetailsSuccess(model: MemberModel) {
        mMemberModel = model
        showData(mMemberModel)
        mRefreshLayout.finishRefresh()
    }

    /**
     * Reloads the card totals through the presenter and calls lazyLoad on both list fragments;
     * with no stored model nothing is requested.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        val memberModel = mMemberModel

        if(memberModel!=null){
            mPresenter.getMemberCard(memberModel.id)
            mListFragment?.forEach {
                it.lazyLoad()
            }
        }
    }


}
