/*
 * Shows a payment hub screen with a pull-to-refresh layout, scan, pay and wallet buttons, three
 * item rows and a four-column grid of quick entrances. A refresh asks the presenter for currencies
 * and the "wallets" max/min amount. The presenter's callbacks then store the first currency, fill
 * the rows and rebuild the grid. Taps pass through AuthorityUtil checks before opening other
 * screens, and clickProcess dispatches grid taps by entrance id. Three EventBus event types
 * trigger another refresh, which is why registering in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.zennorel.lemapay.ui.me

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zennorel.business.view.SmartRefreshBridgeLayout
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getColor
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.highlightKeyword
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setGridLayoutManager
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.mvp.LemaPayBaseMvpActivity
import com.zennorel.lemapay.ui.home.ScanCodeActivity
import com.zennorel.lemapay.ui.home.event.RepaymentEvent
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.floatviewe.ChangeAccountView
import com.zennorel.lemapay.ui.me.adapter.PayFastEntranceAdapter
import com.zennorel.lemapay.ui.me.contract.MePayContract
import com.zennorel.lemapay.ui.me.contract.impl.MePayImpl
import com.zennorel.lemapay.ui.me.event.ApplyEvent
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel
import com.zennorel.lemapay.ui.me.model.MePayDataModel
import com.zennorel.lemapay.ui.me.model.PayFastModel
import com.zennorel.lemapay.ui.me.model.UserCreditState
import com.zennorel.lemapay.ui.me.weight.AccountListFragment
import com.zennorel.lemapay.ui.pay.PayBusinessActivity
import com.zennorel.lemapay.ui.wealth.RechargeActivity
import com.zennorel.lemapay.ui.wealth.WalletActivity
import com.zennorel.lemapay.ui.wealth.WithdrawActivity
import com.zennorel.lemapay.ui.wealth.event.AmountReviewEvent
import com.zennorel.lemapay.ui.wealth.helper.WealthHelper
import com.zennorel.lemapay.util.EventBusCompat
import com.zennorel.lemapay.view.MePayItemView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the MVP view for MePayContract and as the refresh listener, so every pull or autoRefresh
 * ends up in loadData.
 */
class MePayActivity : LemaPayBaseMvpActivity<MePayContract.View, MePayContract.Presenter>(),
    MePayContract.View, OnRefreshListener {
    override fun getLayoutResource() = R.layout.activity_me_pay_layout

    private val refreshLayout by bind<SmartRefreshBridgeLayout>(R.id.refreshLayout)
    private val mTvScan by bind<TextView>(R.id.tv_scan)
    private val mTvPay by bind<TextView>(R.id.tv_pay)
    private val mTvWallet by bind<TextView>(R.id.tv_wallet)
    private val mpLeibeiBill by bind<MePayItemView>(R.id.mp_lebei_bill)
    private val mpAmountApply by bind<MePayItemView>(R.id.mp_amount_apply)
    private val mpAmountReview by bind<MePayItemView>(R.id.mp_amount_review)
    private val mRv by bind<RecyclerView>(R.id.rv_list)

    override var mPresenter: MePayContract.Presenter = MePayImpl()
    private var payFastAdapter: PayFastEntranceAdapter? = null
    /**
     * Holds the latest data from showMePayData and stays null until the first load returns; the
     * bill and review rows read it on click.
     */
    private var mePayData: MePayDataModel? = null
    /**
     * currencyModel and currencyCode are filled only by getCurrencySuccess from the first currency
     * in the list.
     */
    private var currencyModel: CurrencyModel? = null
    private var currencyCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers with EventBus so the three @Subscribe methods below can trigger refreshes.
        EventBusCompat.registerSubscriber(this)
        initView()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusCompat.unregisterSubscriber(this)
    }

    fun initView() {
        setStatusColor(R.color.p_background_page)

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(false)
        // Sets a four-column grid, so the three to five entrances fit in one or two rows.
        mRv.setGridLayoutManager(this, 4)
        // The adapter gets clickProcess as its callback and passes back the entrance id stored in
        // each PayFastModel, not the list position.
        payFastAdapter = PayFastEntranceAdapter(::clickProcess)
        mRv.adapter = payFastAdapter

        // The first build uses the default hidden = 1, so the exchange entrance stays out until
        // server data says otherwise.
        payFastAdapter?.setList(buildEntranceList())
        // Starts a refresh at once, which reaches onRefresh through the listener set above and
        // loads the data.
        refreshLayout.autoRefresh()
    }

    fun initListener() {
        mTvScan.setOnClickListener {
            ScanCodeActivity.launch(this)
        }
        mTvPay.setOnClickListener {
            if (AuthorityUtil.getInstance().hasPayAuthority(true)) {
                PayBusinessActivity.start(this)
            }
        }
        mTvWallet.setOnClickListener {
            if (AuthorityUtil.getInstance().hasTreasureAuthority(true)) {
                WalletActivity.start(this)
            }
        }
        mpLeibeiBill.setOnClickListener {
            if (AuthorityUtil.getInstance().hasTreasureAuthority(true)) {
                // Any bill_status other than "1", including a null mePayData before loading, opens
                // the bill screen with 1; only "1" opens it with 0.
                val isBillDue = mePayData?.bill_status != "1"
                MyBillMainActivity.launch(this, if (isBillDue) 1 else 0, true)
            }
        }
        mpAmountApply.setOnClickListener {
            AmountApplyActivityV2.start(this)
        }

        mpAmountReview.setOnClickListener {
            if (AuthorityUtil.getInstance().hasSubAuthority(true)) {
                // Does nothing if no data has been loaded yet, because the apply count comes from
                // mePayData.
                mePayData?.let { data ->
                    AmountReviewActivity.start(this, data.my_sub_card_apply_count)
                }
            }
        }
    }

    private fun loadData() {
        mPresenter.loadCurrencies()
        mPresenter.loadMaxMinAmount("wallets")
    }


    /**
     * Maps entrance ids 1 to 5 to actions; any other id falls through the when and does nothing.
     */
    private fun clickProcess(index: Int) {
        when (index) {
            1 -> // 充值
                if (AuthorityUtil.getInstance().hasAcceptAuthority(true)) {
                    // Recharge is skipped without any message when no currency has been loaded
                    // yet.
                    currencyModel?.let { RechargeActivity.start(this, it) }
                }

            2 -> // 提现
                if (AuthorityUtil.getInstance().hasPayWithdraw()) {
                    // Unlike recharge, withdraw is opened even when currencyModel is still null.
                    WithdrawActivity.start(this, currencyModel)
                }

            3 -> // 额度申请
                if (AuthorityUtil.getInstance().hasCreditAuthority()) {
                    runIfNetworkConnected {
                        // The answer comes back through userCreditState, which decides between
                        // submitting and showing a dialog.
                        mPresenter.getUserCreditState()
                    }
                }

            4 -> // 还款
                runIfNetworkConnected {
                    WealthHelper.getInstance().getBackMoneyData(this)
                }

            5 -> // 兑换
                if (AuthorityUtil.getInstance().hasExchange()) {
                    ExchangeActivity.start(this)
                }
        }

    }

    /**
     * Builds the entrances with ids 1, 2, 3 (only for non-specific accounts), 4 and 5 (only when
     * hidden is not 1). For example, a specific account with hidden 1 gets ids 1, 2 and 4, and a
     * regular account with hidden 0 gets ids 1 to 5.
     */
    private fun buildEntranceList(hidden: Int = 1): MutableList<PayFastModel> {
        val list = mutableListOf<PayFastModel>()
        list.add(
            PayFastModel(
                getStringResource(R.string.wallet_recharge, this),
                R.drawable.ic_pay_wallet_recharge,
                1
            )
        )
        list.add(
            PayFastModel(
                getStringResource(R.string.wallet_withdrawal, this),
                R.drawable.ic_pay_withdrawal,
                2
            )
        )

        val isSpecifiedAccount =
            LemaPayApplication.getInstance().getAccount()?.specific_member == 1
        if (isSpecifiedAccount) {
            // As a side effect, this also hides or shows the amount-apply row, so the row follows
            // the same account flag as entrance 3.
            mpAmountApply.setGone()
        } else {
            list.add(
                PayFastModel(
                    getStringResource(R.string.amount_apply_title, this),
                    R.drawable.ic_me_pay_amount_apply,
                    3
                )
            )
            mpAmountApply.show()
        }

        list.add(
            PayFastModel(
                getStringResource(R.string.lebei_repayment, this),
                R.drawable.ic_me_pay_lebei_repayment,
                4
            )
        )

        if (hidden != 1) {
            list.add(
                PayFastModel(
                    getStringResource(R.string.tv_exchange, this),
                    R.drawable.ic_pay_exchange,
                    5
                )
            )
        }
        return list
    }

    override fun getCurrencySuccess(currencys: List<CurrencyModel>) {
        // Expects at least one currency and keeps only the first one and its code.
        currencyModel = currencys[0]
        currencyCode = currencys[0].code
    }

    override fun showMePayData(model: MePayDataModel) {
        mePayData = model
        // Stops the refresh spinner when data arrives.
        refreshLayout.finishRefresh()
        // Rebuilds the grid using the server's hidden_exchange flag, which may add or remove the
        // exchange entrance.
        payFastAdapter?.setList(buildEntranceList(model.hidden_exchange))

        if (model.credit_text.isNotEmpty()) {
            // When bill_status is "-2", the whole credit text is highlighted; otherwise only the
            // amount inside it is highlighted. An empty credit_text leaves the row's content
            // unchanged.
            if (model.bill_status == "-2") {
                mpLeibeiBill.setContent(
                    model.credit_text.highlightKeyword(
                        model.credit_text,
                        R.color.color_f05521.getColor()
                    )
                )
            } else {
                mpLeibeiBill.setContent(
                    model.credit_text.highlightKeyword(
                        model.amount,
                        R.color.color_f05521.getColor()
                    )
                )
            }
        }
        mpAmountApply.setContent(
            formatTip(
                model.my_card_apply_count,
                R.string.order_apply_money_tip
            )
        )
        mpAmountReview.setContent(
            formatTip(
                model.my_sub_card_apply_count,
                R.string.credit_review_tip
            )
        )
    }


    /**
     * Returns an empty tip for an empty count or "0". For a count such as "3", it formats the
     * count into the string resource and highlights "3" in the result.
     */
    private fun formatTip(text: String, id: Int): CharSequence {
        return if (text.isEmpty() || text == "0") ""
        else {
            getFormattedString(id, this, text).highlightKeyword(
                text,
                R.color.color_f05521.getColor()
            )
        }
    }

    /**
     * On failure it only shows the message; the code is ignored.
     */
    override fun getMaxMinAmountFailed(tip: String, code: Int) {
        ToastUtils.showShort(tip)
    }

    /**
     * Ignores the returned limits and opens the amount input screen.
     */
    override fun getMaxMinAmountFinish(model: MaxMinAmountModel) {
        AmountApplyInputActivity.start(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData()
    }

    /**
     * The events below refresh the screen the same way a manual pull does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplyEvent(event: ApplyEvent) {
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAmountReview(event: AmountReviewEvent) {
        refreshLayout.autoRefresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRepaymentEvent(event: RepaymentEvent) {
        refreshLayout.autoRefresh()
    }

    override fun userCreditState(model: UserCreditState) {
        // An open credit state submits with the stored currency code. Otherwise a dialog shows the
        // title and content returned by the server.
        if (model.isOpenLebei()) {
            mPresenter.submitMePay(currencyCode)
        } else {
            this.alertDialog {
                setTitle(model.title)
                setMessage(model.content)
                // flow_status 0 offers cancel plus a button that leads to completing account info;
                // any other status shows only an OK button that closes the dialog.
                if (model.flow_status == 0) {
                    negativeButton()
                    positiveButton(getStringResource(R.string.btn_finish_data, this@MePayActivity)) {
                        AccountUtils.completeInfo(this@MePayActivity)
                    }
                } else {
                    positiveButton(getStringResource(R.string.string_ok, this@MePayActivity)) {
                        it.cancel()
                    }
                }
                show()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Shows the change-account view on every start. Tapping it opens the account list with an
        // empty selection callback.
        ChangeAccountView.show(this) {
            AccountListFragment.show(
                supportFragmentManager,
                title = getStringResource(R.string.dialog_choose_account_title, this)
            ) {
            }
        }
    }

    /**
     * A switch refresh reloads everything through the same autoRefresh path.
     */
    override fun onSwitchRefresh() {
        refreshLayout.autoRefresh()
    }

    companion object
}
