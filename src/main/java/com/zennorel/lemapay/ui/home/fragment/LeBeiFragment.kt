/*
 * Shows a credit page: amounts, a status prompt, a header child fragment and bill/review tabs, all
 * driven by a currency code kept in an activity-shared WealthViewModel. lazyLoad starts observing
 * that code and asks the presenter for currencies. getCurrencySuccess rebuilds the header and,
 * when needed, posts a code back to the view model. Each posted code fires the observer, which
 * requests the page data; geWealthLeBeiSuccess then fills the views. isManualRefresh is shared by
 * these steps, so a pull-to-refresh reloads without the loading dialog. EventBus events also
 * trigger reloads and header changes.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.base.ResultBean
import com.zennorel.business.indicator.BaseNavigatorAdapter
import com.zennorel.business.view.RoundedButton
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.ext.addRetryView
import com.zennorel.lemapay.ui.home.adapter.lebei.LeBeiFragmentAdapter
import com.zennorel.lemapay.ui.home.contract.BillFlowContract
import com.zennorel.lemapay.ui.home.contract.impl.BillFlowPresenterImpl
import com.zennorel.lemapay.ui.home.event.AuthorityChangeEvent
import com.zennorel.lemapay.ui.home.event.LebeiHeaderEvent
import com.zennorel.lemapay.ui.home.event.LebeiShowOrHideEvent
import com.zennorel.lemapay.ui.home.event.NotifyEvent
import com.zennorel.lemapay.ui.home.event.RepaymentEvent
import com.zennorel.lemapay.ui.home.model.BillLogModel
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.LeBeiCreditModel
import com.zennorel.lemapay.ui.home.model.LeBeiUserModel
import com.zennorel.lemapay.ui.home.model.WealthLeBeiModel
import com.zennorel.lemapay.ui.home.model.WealthWalletModel
import com.zennorel.lemapay.ui.me.AmountApplyInputActivity
import com.zennorel.lemapay.ui.me.BillListTypeActivity
import com.zennorel.lemapay.ui.me.MyBillMainActivity
import com.zennorel.lemapay.ui.me.event.ChangeUpdateEvent
import com.zennorel.lemapay.ui.me.fragment.LeBeiReviewListFragment
import com.zennorel.lemapay.ui.me.model.UserChangeEvent
import com.zennorel.lemapay.ui.viewmodel.WealthViewModel
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *@Description 乐贝页面
 */

class LeBeiFragment : BaseWealthFragment<BillFlowContract.View, BillFlowContract.Presenter>(), BillFlowContract.View , View.OnClickListener, OnRefreshListener {

    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * currency code; assigned only in lazyLoad.
     */
    private lateinit var mWealthViewModel: WealthViewModel
    private var mLeBeiFragmentAdapter: LeBeiFragmentAdapter? = null


    private val mTvAuthorizeAmount: TextView by bind(R.id.tv_authorize_amount)
    private val mTvAuthorizeAmountUn: TextView by bind(R.id.tv_authorize_amount_underling)
    private val mTvUnBillAmount: TextView by bind(R.id.tv_un_bill_amount)
    private val mTvUnBillAmountUn: TextView by bind(R.id.tv_bill_un_amount_underling)
    private val mTvBillAmount: TextView by bind(R.id.tv_bill_amount)
    private val mTvBillAmountUn: TextView by bind(R.id.tv_bill_amount_underling)
    private val flLeBeiContainer: FrameLayout by bind(R.id.fl_lebei_container)
    private val lebeiOpenView:View by bind(R.id.lebei_open_view)
    private val viewPager:ViewPager by bind(R.id.viewPager)
    /**
     * Assigned only in getCurrencySuccess, so every use elsewhere is guarded with isInitialized.
     */
    private lateinit var mLeBeiViewpagerFragment: LeBeiViewpagerFragment


    private val mCltNoData: View by bind(R.id.clt_no_lebei)
    private val mTvRemind: TextView  by bind(R.id.tv_remind)
    private val mTvPrompt: TextView by bind(R.id.tv_prompt)
    private val mBtnConfirm: RoundedButton by bind(R.id.tv_confirm)
    private val mFltHeader: FrameLayout by bind(R.id.fragment_le_bei_header)
    private val mIndicator: MagicIndicator by bind(R.id.le_indicator)
    private val mRefreshLayout : SmartRefreshBridgeLayout by bind(R.id.refresh_layout)
    private val mCltPreView: View by bind(R.id.clt_pre_view)
    private val mCltUnBill: View by bind(R.id.clt_un_bill_view)
    private val mCltBill: View by bind(R.id.clt_bill_view)

    /**
     * Credit part of the last successful data response; null until the first one arrives, and
     * while null showOrHideData leaves the amount views untouched.
     */
    private var mLeBeiModel: LeBeiCreditModel? = null

    /**
     * Set true by onRefresh and onSwitchRefresh before a code is re-posted, so the observer loads
     * without the dialog. getCurrencySuccess and geWealthLeBeiSuccess clear it; the error path
     * does not.
     */
    private var isManualRefresh = false

    override var mPresenter: BillFlowContract.Presenter = BillFlowPresenterImpl()


    companion object {
        // Takes no arguments; the fragment restores no state from a bundle.
        fun newInstance(): androidx.fragment.app.Fragment {
            return LeBeiFragment()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.fragment_of_le_bei
    }

    /**
     * Runs the first time the page is loaded lazily, so the currency fetch and the data observer
     * start only then rather than at creation.
     */
    override fun lazyLoad() {
        //通过 activity 共享 WealthViewModel
        mWealthViewModel = ViewModelProviders.of(requireActivity()).get(WealthViewModel::class.java)
        // The observer is tied to this fragment's lifecycle, not its view's. Every
        // currency change reloads the data. A null code becomes "". The loading dialog shows only
        // when the change did not come from a manual refresh, since the refresh header already
        // shows progress then.
        mWealthViewModel.getCurrencyLeBeiCode().observe(this, androidx.lifecycle.Observer {
            currencyLeBeiCode = it ?: ""
            getWealthLeBei(!isManualRefresh)
        })
        // The currency list is requested after the observer is attached, so a code posted from
        // getCurrencySuccess is always seen by it.
        getCurrency()
    }


     /**
      * Subscribing and wiring views here, rather than in onCreate, means the bound views already
      * exist. The matching unregister is in onDestroyView.
      */
     override fun onActivityCreated(savedInstanceState: Bundle?) {
         super.onActivityCreated(savedInstanceState)
         EventBusCompat.registerSubscriber(this)
         initView()
         initAdapter()
    }

    private fun getCurrency() {
        // The result arrives in getCurrencySuccess or getCurrencyError.
        mPresenter.getCurrencys("credits", false)
    }

    override fun getCurrencySuccess(currencies: MutableList<CurrencyModel>) {
        // Kept so later calls can check the active code against this list.
        currencyList = currencies

        childFragmentManager.beginTransaction().apply {

            // A new header fragment is built from the full currency list on every success and
            // replaces the previous one. It commits with state loss allowed, so a callback that
            // arrives after the state is saved does not throw.
            mLeBeiViewpagerFragment = LeBeiViewpagerFragment.newInstance(currencyList)
            replace(mFltHeader.id, mLeBeiViewpagerFragment)
            commitAllowingStateLoss()
        }
        // isContain ends true only when no currency's code equals currencyLeBeiCode. For example,
        // with codes [A, B] and a current code of "", nothing matches and it stays true.
        var isContain = true
        for (e in currencyList) {
            if (e.code == currencyLeBeiCode) {
                isContain = false
                break
            }
        }
        if (!this::mWealthViewModel.isInitialized) {
            // Before lazyLoad runs there is no view model to post the code to.
        } else if (isContain) {
            // Falls back to the first currency's code, or "" when the list is empty. With [A, B]
            // and no match, A is posted and the observer loads A's data.
            mWealthViewModel.setCurrencyLeBeiCode(if (currencyList.isNotEmpty()) currencyList[0].code else "")
        } else {
            // The code is still valid, so it is posted again only for a manual refresh to trigger
            // a reload; otherwise nothing is posted and no data request is made here.
            if(isManualRefresh){
                mWealthViewModel.setCurrencyLeBeiCode(currencyLeBeiCode)
            }
        }
        isManualRefresh = false
    }
    override fun getCurrencyError(msg: String) {
        // The retry view repeats the same currency request, which starts the whole chain again.
        flLeBeiContainer.addRetryView(requireActivity()) { getCurrency() }
    }

    /**
     * The default shows the loading dialog, so the event-driven reloads below always show it; only
     * the observer can pass false.
     */
    private fun getWealthLeBei(isShowLoading:Boolean = true) {
        if(isShowLoading) {
            showLoading()
        }
        mPresenter.geWealthLeBei(currencyLeBeiCode)
    }

    /**
     * The header is updated only after getCurrencySuccess has run, because mLeBeiViewpagerFragment
     * is only assigned there.
     */
    override fun geWealthLeBeiSuccess(leBeiModel: ResultBean<WealthLeBeiModel>) {
        isManualRefresh = false
        mLeBeiModel = leBeiModel.data.credit
        // Amounts are shown or masked according to the per-user flag read in getShowStatus.
        showOrHideData(getShowStatus())
        // The open view and the parent WealthFragment's menu both use the same check, whether
        // flow_status equals LE_BEI_OPEN. If the parent is not a WealthFragment, the menu call is
        // skipped.
        lebeiOpenView.setVisible(LeBeiUserModel.FlowStatusType.LE_BEI_OPEN == leBeiModel.data.user.flow_status)
        (parentFragment as? WealthFragment)?.setMenuShowParams(LeBeiUserModel.FlowStatusType.LE_BEI_OPEN == leBeiModel.data.user.flow_status)
        settingPrompt(leBeiModel.data.user)
        if (this::mLeBeiViewpagerFragment.isInitialized) {
        mLeBeiViewpagerFragment.updateFragment(leBeiModel.data.guess_params,leBeiModel.data.user.flow_status,
            mLeBeiModel!!.total_amount,mLeBeiModel!!.symbol_amount,leBeiModel.data.user.str,leBeiModel.data.user.highlight_str ?:"",leBeiModel.data.equity_currency)
        // TextUtils.isEmpty treats both null and "" as empty, so either one makes the tip fall
        // back to current_currency.
        mLeBeiViewpagerFragment.showTips(leBeiModel.data.guess_params.tag, if (TextUtils.isEmpty(leBeiModel.data.guess_params.text)) leBeiModel.data.guess_params.current_currency else leBeiModel.data.guess_params.text)
        }
        // Ends the pull-to-refresh header as successful. Calling this when no refresh is running
        // is harmless for the refresh layout.
        mRefreshLayout.finishRefresh(true)

        // Posts the guess tag to other subscribers after each successful load.
        NotifyEvent.postEvent(leBeiModel.data.guess_params.tag)

    }


    override fun geWealthLeBeiError(msg: String) {
        // isManualRefresh is not changed here. The refresh header is ended with a failure state.
        ToastUtils.showShort(msg)
        mRefreshLayout.finishRefresh(false)
    }

    override fun getBillFlowListSuccess(list: MutableList<BillLogModel>, total: Int) {
    }

    override fun geWealthWalletsSuccess(wealthWalletModel: ResultBean<WealthWalletModel>) {
    }

    override fun geWealthWalletsError(msg: String) {
    }

    private fun initView() {
        // This fragment handles the pull-to-refresh itself and also takes the clicks of the three
        // summary panels, routed in onClick.
        mRefreshLayout.setOnRefreshListener(this)
        mCltPreView.setOnClickListener(this)
        mCltUnBill.setOnClickListener(this)
        mCltBill.setOnClickListener(this)
    }

    private fun initAdapter() {
        // The argument to hasSubAuthority is passed as false, and its result decides whether the
        // review tab exists.
        val hasLeBeiReviewAuthority = (AuthorityUtil.getInstance().hasSubAuthority(false))

        // Returns early when the pager already holds as many child views as the tab set would
        // have: two with review authority, one without. This keeps a repeated call from rebuilding
        // the adapter.
        if (hasLeBeiReviewAuthority && viewPager.childCount == 2) return

        if (hasLeBeiReviewAuthority.not() && viewPager.childCount == 1) return

        val fragmentList: MutableList<androidx.fragment.app.Fragment> = ArrayList()
        val stringList: MutableList<String> = ArrayList()

        // The bill tab is always first, so the tab titles and the fragment list stay in the same
        // order.
        stringList.add(getStringResource(R.string.le_tab_title_bill, context))
        fragmentList.add(LeBeiBillLogFragment.newInstance())

        val commonNavigator = CommonNavigator(requireActivity())
        if (hasLeBeiReviewAuthority) {
            stringList.add(getStringResource(R.string.le_tab_title_review, context))
            fragmentList.add(LeBeiReviewListFragment.newInstance())
            // Skim-over is enabled only when a second tab exists.
            commonNavigator.isSkimOver = true
        }
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = BaseNavigatorAdapter(stringList, viewPager, 0,getColor(R.color.color_2086f9),0F,true)
        mIndicator.navigator = commonNavigator

        mLeBeiFragmentAdapter = LeBeiFragmentAdapter(childFragmentManager, fragmentList)
        viewPager.adapter = mLeBeiFragmentAdapter
        // Sets the limit to the tab count, so every tab fragment stays alive when the user
        // switches tabs.
        viewPager.offscreenPageLimit = fragmentList.size
        ViewPagerHelper.bind(mIndicator, viewPager)
    }


    /**
     * Starts as ""; the observer in lazyLoad overwrites it with each code posted to the view
     * model.
     */
    private var currencyLeBeiCode = ""
    private var currencyList = mutableListOf<CurrencyModel>()

    private fun settingPrompt(user: LeBeiUserModel) {

        // Any of these six statuses shows the no-data panel; every other status hides it.
        val isNotBorrow = user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_ERROR
                || user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_NOT
                || user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_NOT_QUOTA
                || user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_ON_LINE_NOT
                || user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_CUSTOMER
                || user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_APPLYING

        if(isNotBorrow.not()){
            mCltNoData.setGone()
        }else{
            mTvRemind.text = user.highlight_str ?: ""
            mTvPrompt.text = user.str
            mCltNoData.show()

            when {
                user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_NOT -> {
                    // Visible unless the account's specific_member is 1. With no account, null !=
                    // 1 is true, so the button and prompt are shown.
                    mBtnConfirm.setVisible((LemaPayApplication.getInstance().getAccount()?.specific_member != 1))
                    mTvPrompt.setVisible((LemaPayApplication.getInstance().getAccount()?.specific_member != 1))
                    mBtnConfirm.text = getStringResource(R.string.application_quota,mContext)
                }
                user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_NOT_QUOTA -> {
                    mBtnConfirm.text = getStringResource(R.string.superiors_application_quota,mContext)
                    mTvPrompt.show()
                    mBtnConfirm.setVisible((LemaPayApplication.getInstance().getAccount()?.specific_member != 1))
                }
                (user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_ERROR||
                user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_CUSTOMER )-> {
                    mBtnConfirm.text = getStringResource(R.string.auth_opt_complete,mContext)
                    mTvPrompt.show()
                    mBtnConfirm.show()
                }
                user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_ON_LINE_NOT || user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_APPLYING ->{
                    mTvPrompt.show()
                    mBtnConfirm.setGone()
                }
            }

            // A new listener is set on each call and captures the latest user. For ON_LINE_NOT and
            // APPLYING the button is hidden and the listener does nothing.
            mBtnConfirm.setOnClickListener {
                if (user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_NOT || user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_NOT_QUOTA) {
                    // The amount application opens only when credit authority is present;
                    // otherwise the tap is ignored.
                    if (AuthorityUtil.getInstance().hasCreditAuthority() ) {
                        AmountApplyInputActivity.start(requireActivity(), CurrencyModel("", ""))
                    }
                } else if(user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_ERROR||
                    user.flow_status == LeBeiUserModel.FlowStatusType.LE_BEI_CUSTOMER) {
                    AccountUtils.completeInfo(context)
                }
            }
        }
    }


    /**
     * isShow false replaces all six amounts with "******"; true shows the symbol-formatted values
     * from mLeBeiModel.
     */
    private fun showOrHideData(isShow: Boolean) {
        mLeBeiModel?.apply {
            mTvAuthorizeAmount.text = if(isShow) symbol_frozen_amount else "******"
            mTvAuthorizeAmountUn .text =  if(isShow)  symbol_sub_frozen_amount else "******"
            mTvUnBillAmount.text = if(isShow) symbol_cur_bill_unpay else "******"
            mTvUnBillAmountUn.text = if(isShow) symbol_sub_cur_bill_unpay else "******"
            mTvBillAmount.text = if(isShow) symbol_last_bill_unpay else "******"
            mTvBillAmountUn.text = if(isShow) symbol_sub_last_bill_unpay else "******"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangeEvent(event: UserChangeEvent) {
        getWealthLeBei()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserChangeEvent(event: ChangeUpdateEvent) {
        // Only type 4 reloads; every other type is ignored.
        if(event.type == 4){
            getWealthLeBei()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRepaymentEvent(event: RepaymentEvent) {
        getWealthLeBei()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthorityChangeEvent(event: AuthorityChangeEvent) {
    }

    /**
     * The key is built per user: userId followed by "sp_show_lebei". It defaults to true, and it
     * is also true when no account is loaded.
     */
    private fun getShowStatus():Boolean{
        val accountInfo = LemaPayApplication.getInstance().getAccount()
        return if(accountInfo != null){
            SPUtils.getInstance().getBoolean(accountInfo.userId+"sp_show_lebei",true)
        }else{
           true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLebeiHeaderEvent(event: LebeiHeaderEvent) {
        val headHeight = mFltHeader.layoutParams
        // The height is 179 passed through toPixelSize plus event.height. For example, if
        // toPixelSize gives 537 and event.height is 60, the header becomes 597 pixels tall.
        headHeight.height = 179.toPixelSize().toInt() + event.height.toInt()
        mFltHeader.layoutParams = headHeight
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLebeiShowOrHideEvent(event: LebeiShowOrHideEvent) {
        // Applies the new flag to the amounts already loaded, without a network request.
        showOrHideData(event.isShow)
    }

    /**
     * The currency request is issued first and the manual flag is set after it. Re-posting the
     * current code then makes the observer reload the data without the dialog.
     */
    override fun onSwitchRefresh() {
       getCurrency()
        isManualRefresh = true
        if (this::mWealthViewModel.isInitialized) {
            mWealthViewModel.setCurrencyLeBeiCode(currencyLeBeiCode)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.clt_un_bill_view,R.id.clt_bill_view -> MyBillMainActivity.launch(requireActivity())
            // Opens the bill list with a type argument of 6.
            R.id.clt_pre_view -> BillListTypeActivity.start(requireActivity(), 6)
        }
    }


    override fun onRefresh(refreshlayout: RefreshLayout) {
        // The flag is set before posting, so the observer reads it as a manual refresh and skips
        // the loading dialog.
        isManualRefresh = true
        mWealthViewModel.setCurrencyLeBeiCode(currencyLeBeiCode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the active code under the key "currency_code".
        outState.putString("currency_code", currencyLeBeiCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the register in onActivityCreated, so no event reaches a fragment whose views
        // are gone.
        EventBusCompat.unregisterSubscriber(this)
    }

}
