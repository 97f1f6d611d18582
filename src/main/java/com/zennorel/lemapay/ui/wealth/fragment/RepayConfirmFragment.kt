/*
 * Shows a bill repayment confirmation screen and sends the repayment through the pay flow that
 * BasePayFragment provides. onActivityCreated reads the values that newInstance packed into the
 * arguments, fills the amount, currency and account rows, and wires the pay button to
 * mPresenter.pay(). getPayObservable builds the billsRepayment request from those stored fields,
 * so it depends on onActivityCreated having run first. A successful result posts RepaymentEvent
 * and replaces this screen with RepaymentCompleteFragment, built from the response data.
 */
package com.zennorel.lemapay.ui.wealth.fragment

import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.event.RepaymentEvent
import com.zennorel.lemapay.ui.home.fragment.BasePayFragment
import com.zennorel.lemapay.ui.home.model.CheckWalletsModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.wealth.contract.GetBackDataContract
import com.zennorel.lemapay.ui.wealth.contract.impl.GetBackDataPresenterImpl
import com.zennorel.lemapay.ui.wealth.model.CheckRepaymentGroupModel
import com.zennorel.lemapay.view.OrderItemView
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 还款确认页面
 */
class RepayConfirmFragment :
    BasePayFragment<ApplyStatusModel, GetBackDataContract.View, GetBackDataContract.Presenter>(), GetBackDataContract.View {
    private var presenter: GetBackDataContract.Presenter = GetBackDataPresenterImpl()

    /**
     * Backed by the presenter field, so assigning mPresenter swaps the instance that the pay click
     * uses.
     */
    override var mPresenter: GetBackDataContract.Presenter
        get() = presenter
        set(value) {
            presenter = value
        }
    private val btnPay by bind<PayAnimButton>(R.id.btn_pay)
    private val oivCurrencyType by bind<OrderItemView>(R.id.oiv_currency_type)
    private val tvMoney by bind<TextView>(R.id.tv_money)
    /**
     * Created lazily once per fragment instance, so every pay attempt from this screen sends the
     * same order id.
     */
    private val mOrderId by lazy { UUID.randomUUID().toString() }
    private val mRltPayAccount by bind<OrderItemView>(R.id.rlt_pay_account)
    /**
     * These defaults stay in place until onActivityCreated overwrites them from the arguments.
     */
    private var accountPid = ""
    private var currencyGroupList = ""
    private var originCurrency: String? = null
    private var currencyMixMoneyText = ""
    private var billCurrencyType = 2
    private var billStatus = 0

    /**
     * Required by the contract; this screen takes no action on this callback.
     */
    override fun checkRepaymentGroupSuccess(model: CheckRepaymentGroupModel) {
    }


    override fun checkWallets(model: CheckWalletsModel) {
    }

    override fun getPayBtn(): PayAnimButton = btnPay

    /**
     * pws and pay_token are passed through unchanged, and currencyGroupList holds what newInstance
     * received as repayAmount.
     */
    override fun getPayObservable(
        pws: String?,
        pay_token: String?
    ): Observable<ResultBean<ApplyStatusModel>>? {
        // the fourth argument is left at its default value
        return ApiManager.lemapPayService.billsRepayment(
            currencyGroupList,
            pws,
            pay_token,
            tmpPid = accountPid, originCurrency = originCurrency, orderId = mOrderId
        )
    }

    override fun onPaySuccess(result: ResultBean<ApplyStatusModel>) {
        // A result that is not a success leaves the screen as it is.
        if (result.isSuccess) {
            RepaymentEvent.post()
            // With no activity attached, the event is still posted but the navigation is skipped.
            activity?.let {
                // commitAllowingStateLoss lets the replace go through even after the activity has
                // saved its state.
                it.supportFragmentManager.beginTransaction().replace(
                    R.id.fragment_container,
                    RepaymentCompleteFragment.newInstance(
                        currencyMixMoneyText,
                        result.data!!.bill_id,
                        result.data!!.bills,
                        accountPid,
                        result.data!!.bill_tips,
                        result.data!!.interest,
                        billCurrencyType,
                        billStatus
                    )
                ).commitAllowingStateLoss()
            }
        }
    }


    override fun getLayoutResource() = R.layout.fragment_back_money_confirm

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        currencyMixMoneyText = arguments?.getString("currency_mix_money_text") ?: ""
        accountPid = arguments?.getString("account_pid") ?: ""
        currencyGroupList = arguments?.getString("currency_group_list") ?: ""
        originCurrency = arguments?.getString("origin_currency")
        val accountInfo = arguments?.getString("account_info") ?: ""
        val currencyName = arguments?.getString("currency_code") ?: ""
        // The default of 2 covers a missing key, and the elvis covers null arguments, so both
        // cases give 2.
        billCurrencyType = arguments?.getInt("bill_currency_type", 2) ?: 2
        billStatus = arguments?.getInt("bill_status", 0) ?: 0

        tvMoney.text = currencyMixMoneyText
        oivCurrencyType.setInfoText("$currencyName${getString(R.string.order_bill_log)}")
        // throttleFirst drops taps that come within 500 ms of an accepted one, so taps at 0, 200
        // and 600 ms trigger pay at 0 and 600.
        RxView.clicks(btnPay).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribeWithDispose({
                // The pay call is wrapped in runIfNetworkConnected, and nothing runs if the
                // fragment has no activity.
                activity?.runIfNetworkConnected() {
                    mPresenter.pay()
                }
            }, {
                it.printStackTrace()
            })

        mRltPayAccount.setInfoText(accountInfo)
        // The account row is shown only when SwitchAccountUtils.hasMoreAccount() returns true.
        mRltPayAccount.setVisible(SwitchAccountUtils.hasMoreAccount())

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        fun newInstance(
            tmpPid: String,
            accountInfo: String,
            repayAmount: String,
            mixMoney: String,
            currencyName: String,
            originCurrency: String?,
            billCurrencyType: Int,
            billStatus: Int
        ): RepayConfirmFragment {
            return RepayConfirmFragment().apply {
                // The keys must match those read in onActivityCreated: repayAmount is stored as
                // "currency_group_list", and a null originCurrency is read back as null.
                arguments = Bundle().apply {
                    putString("currency_mix_money_text", mixMoney)
                    putString("account_pid", tmpPid)
                    putString("account_info", accountInfo)
                    putString("currency_group_list", repayAmount)
                    putString("currency_code", currencyName)
                    putString("origin_currency", originCurrency)
                    putInt("bill_currency_type", billCurrencyType)
                    putInt("bill_status", billStatus)
                }
            }
        }
    }
}
