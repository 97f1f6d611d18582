/*
 * Shows a wallet screen: a swipeable banner of currencies with a tab indicator, the withdrawal and
 * settlement totals, and a paged bill list for the selected currency. lazyLoad observes the
 * selected currency code in an activity-scoped WealthViewModel, and each new code reloads the
 * totals; it then asks the presenter for currencies. getCurrencySuccess rebuilds the banner,
 * chooses a code, pushes it to the view model and loads bills from page 1. Page swipes,
 * pull-to-refresh, load-more and event-bus events drive the same requests through the shared
 * fields currencyWalletCode, page and isManualRefresh.
 */
package com.zennorel.lemapay.ui.home.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zennorel.business.base.ResultBean
import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.setLinearLayoutWithDivider
import com.zennorel.core.ext.inflateView
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.socket.model.event.SwitchAccountMoneyEvent
import com.zennorel.lemapay.ext.addRetryView
import com.zennorel.lemapay.ui.home.adapter.lebei.LeBeiBillAdapter
import com.zennorel.lemapay.ui.home.adapter.lewallet.LeWalletBannerAdapter
import com.zennorel.lemapay.ui.home.adapter.lewallet.LeWalletTabCurrencyAdapter
import com.zennorel.lemapay.ui.home.contract.BillFlowContract
import com.zennorel.lemapay.ui.home.contract.impl.BillFlowPresenterImpl
import com.zennorel.lemapay.ui.home.model.BillLogModel
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.model.WealthLeBeiModel
import com.zennorel.lemapay.ui.home.model.WealthWalletModel
import com.zennorel.lemapay.ui.home.weight.FilletLoadMoreView
import com.zennorel.lemapay.ui.me.BillDetailActivity
import com.zennorel.lemapay.ui.me.BillListTypeActivity
import com.zennorel.lemapay.ui.viewmodel.WealthViewModel
import com.zennorel.lemapay.ui.wealth.event.LeWalletMoneyChargeEvent
import com.zennorel.lemapay.util.EventBusCompat
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import net.lucode.hackware.magicindicator.ViewPagerHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeWalletFragment : BaseWealthFragment<BillFlowContract.View, BillFlowContract.Presenter>(),
    BillFlowContract.View, OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Clearing the code means no currency will match it in getCurrencySuccess, so the first
     * currency in the new list gets selected and its bills load from page 1.
     */
    override fun onSwitchRefresh() {
        isManualRefresh = true
        currencyWalletCode = ""
        getCurrency()
    }

    /**
     * Both events run on the main thread and reload the currency list and the wallet totals for
     * the code currently held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchAccountMoneyEvent(event: SwitchAccountMoneyEvent) {
        getCurrency()
        geWealthWallets()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMoneyCharge(event: LeWalletMoneyChargeEvent) {
        getCurrency()
        geWealthWallets()
    }

    companion object {
        fun newInstance(): Fragment {
            return LeWalletFragment()
        }
    }

    /**
     * Each view below is looked up once, on first access, and then cached; the cast throws if the
     * fragment has no view at that moment.
     */
    private val mRefreshLayout by lazy {
        view?.findViewById<View>(R.id.srl_fragment_smart_refresh_refresh_layout) as SmartRefreshBridgeLayout
    }
    private val mLltWithdraw by lazy {
        view?.findViewById<View>(R.id.llt_withdraw) as View
    }
    private val mTvWithdraw by lazy {
        view?.findViewById<View>(R.id.tv_withdraw_money) as TextView
    }
    private val mTvSettlementAmount by lazy {
        view?.findViewById<View>(R.id.tv_settlement_amount) as TextView
    }

    private val mIndicator by lazy {
        view?.findViewById<View>(R.id.magic_indicator) as net.lucode.hackware.magicindicator.MagicIndicator
    }
    private val mVpBanner by lazy {
        view?.findViewById<View>(R.id.banner_viewpager) as androidx.viewpager.widget.ViewPager
    }

    private val flWalletContainer by lazy {
        view?.findViewById<View>(R.id.fl_wallet_container) as FrameLayout
    }
    private val mRv by lazy {
        view?.findViewById<View>(R.id.rv_list) as RecyclerView
    }

    /**
     * Empty-state view, inflated in initView and attached as the list header only while the
     * adapter has no rows.
     */
    private var header: View? = null
    private var mAdpBanner: LeWalletBannerAdapter? = null

    /**
     * Code of the selected currency; empty means none is chosen yet.
     */
    private var currencyWalletCode: String = ""
    private var mAdpTip: LeWalletTabCurrencyAdapter? = null
    /**
     * Set by pull-to-refresh and by onSwitchRefresh; cleared after a currency or wallet-total
     * success.
     */
    private var isManualRefresh: Boolean = false


    private var mAdp = LeBeiBillAdapter(true)
    /**
     * Next page to request; 1 means the response replaces the list instead of extending it.
     */
    private var page = 1
    private var currencyList: MutableList<CurrencyModel> = arrayListOf()
    private var mWealthViewModel: WealthViewModel? = null
    override var mPresenter: BillFlowContract.Presenter =
        BillFlowPresenterImpl()


    /**
     * Ends the pull-to-refresh as successful and clears the manual-refresh flag.
     */
    override fun geWealthWalletsSuccess(model: ResultBean<WealthWalletModel>) {
        mTvWithdraw.text = model.data.getout_convert
        mTvSettlementAmount.text = model.data.liquidation_amount
        mRefreshLayout.finishRefresh(true)
        isManualRefresh = false
    }

    override fun geWealthWalletsError(errorMsg: String) {
        ToastUtils.showShort(errorMsg)
        mRefreshLayout.finishRefresh(false)
    }

    override fun geWealthLeBeiSuccess(model: ResultBean<WealthLeBeiModel>) {
    }


    override fun geWealthLeBeiError(errorMsg: String) {
    }


    override fun lazyLoad() {
        // The view model is scoped to the activity, so the currency code is shared with anything
        // else that uses it there.
        mWealthViewModel = ViewModelProviders.of(requireActivity()).get(WealthViewModel::class.java)
        // The observer is tied to the fragment's lifecycle, not the fragment view's. Each new code
        // reloads the wallet totals.
        mWealthViewModel?.getCurrencyWalletCode()?.observe(this, Observer { data ->
            currencyWalletCode = data ?: ""
            geWealthWallets(isManualRefresh)
        })
        getCurrency()
    }

    override fun getLayoutResource(): Int = R.layout.le_wallet_fragment_layout


    /**
     * Example: page 1 returns 20 rows with total 45, so the list is replaced, page becomes 2 and
     * loading continues because 20 < 45; a later page returning the last 5 rows reaches 45 and
     * ends loading more.
     */
    override fun getBillFlowListSuccess(list: MutableList<BillLogModel>, total: Int) {
        if (page == 1) {
            // Clearing first means an empty first page leaves no rows from an earlier currency.
            mAdp.setNewData(null)
        }
        // An empty page leaves page unchanged and keeps load-more disabled.
        if (list.isNotEmpty()) {
            if (page == 1) {
                mAdp.setNewData(list)
            } else {
                mAdp.addData(list)
                mAdp.loadMoreComplete()
            }
            mAdp.setEnableLoadMore(true)
            page += 1
        }
        if (mAdp.data.isEmpty()) {
            mAdp.setHeaderView(header)
        } else {
            mAdp.removeHeaderView(header)
        }
        if (mAdp.data.size >= total) {
            mAdp.loadMoreEnd()
        } else {
            mAdp.notifyLoadMoreToLoading()
        }
    }

    /**
     * The banner is refreshed from the new list before the selected code is checked against it.
     */
    override fun getCurrencySuccess(list: MutableList<CurrencyModel>) {
        currencyList = list
        mAdpBanner?.updateData()
        initBanner(list)
        // The flag stays true only when no currency has the current code, for example after
        // onSwitchRefresh cleared it; then the first currency is selected. An empty list selects
        // nothing.
        var isContainWallet = true
        for (model in currencyList) {
            if (model.code == currencyWalletCode) {
                isContainWallet = false
            }
        }
        if (isContainWallet) {
            currencyList.firstOrNull()?.let { first ->
                page = 1
                mWealthViewModel?.setCurrencyWalletCode(first.code)
                getBillList(first.code)
            }
        } else {
            // When the code is still in the list, bills reload only during a manual refresh;
            // otherwise the current list is kept.
            if (isManualRefresh) {
                mWealthViewModel?.setCurrencyWalletCode(currencyWalletCode)
                getBillList(currencyWalletCode)
            }
        }
        isManualRefresh = false
    }

    override fun getCurrencyError(errorMsg: String) {
        // The retry view requests the currency list again.
        flWalletContainer.addRetryView(requireActivity()) {
            getCurrency()
        }
    }


    /**
     * Load-more stays disabled while the request is pending; getBillListSuccess enables it again
     * once a non-empty page arrives. The request uses page, which the previous success already
     * advanced.
     */
    override fun onLoadMoreRequested() {
        mAdp.loadMoreComplete()
        mAdp.setEnableLoadMore(false)
        getBillList(currencyWalletCode)
    }

    //拉取账单列表
    private fun getBillList(code: String) {
        // Callers set page before calling this.
        mPresenter.getBillFlowList(code, 1, page = page)
    }

    /**
     * Pushes the code back to the view model so the observer set in lazyLoad can reload the wallet
     * totals along with the first page of bills.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        isManualRefresh = true
        page = 1
        mWealthViewModel?.setCurrencyWalletCode(currencyWalletCode)
        getBillList(currencyWalletCode)
    }

    //拉取币种列表
    private fun getCurrency() {
        mPresenter.getCurrencys("wallets", true)
    }

    //拉取乐钱版数据信息
    private fun geWealthWallets(showLoading: Boolean = true) {
        mPresenter.geWealthWallets(currencyWalletCode)
    }

    /**
     * Builds the tab titles from the currency names. The navigator and both adapters are created
     * on the first call only; later calls just replace their data.
     */
    private fun initBanner(list: MutableList<CurrencyModel>) {
        val tipList = mutableListOf<String>()
        list.map {
            tipList.add(it.name)
        }
        mAdpTip?.let {
            it.setList(tipList)
        } ?: run {
            val navigator = net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(
                requireActivity()
            )
            navigator.isSkimOver = true
            navigator.isAdjustMode = false
            mAdpTip = LeWalletTabCurrencyAdapter(tipList, mVpBanner)
            navigator.adapter = mAdpTip
            mIndicator.navigator = navigator
        }
        if (mAdpBanner == null) {
            mVpBanner.layoutParams = mVpBanner.layoutParams
            mAdpBanner = LeWalletBannerAdapter(mContext)
            mVpBanner.adapter = mAdpBanner
            // Set only when the adapter is created, so it follows the size of the first list
            // given.
            mVpBanner.offscreenPageLimit = list.size
            ViewPagerHelper.bind(mIndicator, mVpBanner)
        }
        mAdpBanner?.let {
            it.setList(list)
        }
    }

    private fun initListener() {
        mRefreshLayout.setOnRefreshListener(this)
        // Only bills whose is_show equals 1 open a detail screen.
        mAdp.setOnItemClickListener { adapter, _, position ->
            adapter?.let {
                val item = it.getItem(position) as BillLogModel
                if (item.is_show == 1) {
                    BillDetailActivity.start(requireActivity(), item.bill_id, item.type == -28)
                }
            }
        }
        mLltWithdraw.setOnClickListener {
            BillListTypeActivity.start(requireActivity(), 3, true)
        }
        mVpBanner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Selecting a page selects that currency: position indexes the banner adapter's list,
            // which setList filled from the same currency list, and bills reload from page 1.
            override fun onPageSelected(position: Int) {
                mAdpBanner?.let { adpBanner ->
                    val currentModel = adpBanner.list[position]
                    currencyWalletCode = currentModel.code
                    mWealthViewModel?.setCurrencyWalletCode(currencyWalletCode)
                    page = 1
                    getBillList(currencyWalletCode)
                }
            }
        })

        // Load-more is bound to mRv and shown with the rounded footer view.
        mAdp.setOnLoadMoreListener(this, mRv)
        mAdp.setLoadMoreView(FilletLoadMoreView())
    }

    private fun initView() {
        // A cached currency list from shared preferences lets the banner show before the network
        // result; a missing or empty value skips this.
        val walletCurrencyList = SPUtils.getInstance().getString("sp_currency_list")
        mRv.setLinearLayoutWithDivider(requireActivity())
        mAdp.apply {
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            mRv.adapter = this
        }
        if (!TextUtils.isEmpty(walletCurrencyList)) {
            val cacheList = GsonUtil.parseList(walletCurrencyList, CurrencyModel::class.java)
            initBanner(cacheList)
        }
        header = R.layout.view_no_data.inflateView(requireActivity())
        // Hides the empty_layout part inside the no-data view.
        header?.findViewById<View?>(R.id.empty_layout)?.setGone()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The subscriber is registered here and unregistered in onDestroyView, so events arrive
        // only while the view exists.
        EventBusCompat.registerSubscriber(this)
        initView()
        initListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the selected code under "currency_code".
        outState.putString("currency_code", currencyWalletCode)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBusCompat.unregisterSubscriber(this)
    }
}
