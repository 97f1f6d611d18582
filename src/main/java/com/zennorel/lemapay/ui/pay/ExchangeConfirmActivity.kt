/*
 * Confirmation screen for a currency exchange whose details arrive as an ExchangePayModel extra.
 * onCreate fills the labels from that model and wires the pay button, which asks the presenter to
 * pay. getPayObservable builds the exchange request from the same model plus the supplied password
 * and token. On success it opens the success screen, reports RESULT_OK to the caller and closes.
 */
package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.formatDouble
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.me.model.ExchangePayModel
import com.zennorel.lemapay.ui.pay.contract.ExchangePayContract
import com.zennorel.lemapay.ui.pay.contract.impl.ExchangePayImpl
import com.zennorel.lemapay.ui.pay.model.ExchangePayResultModel
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.UUID
import java.util.concurrent.TimeUnit

class ExchangeConfirmActivity : BasePayActivity<ExchangePayResultModel, ExchangePayContract.View
        , ExchangePayContract.Presenter>(), ExchangePayContract.View {

    override fun getLayoutResource(): Int = R.layout.activity_confirm_exchange

    override var mPresenter: ExchangePayContract.Presenter = ExchangePayImpl()
    val mTvPrice by bind<TextView>(R.id.tv_amount)
    // The caller must put an ExchangePayModel under this key; otherwise the cast throws the first
    // time the model is read.
    val mPayInfoModel by lazy { intent.getParcelableExtra<Parcelable>("exchange_pay_model") as ExchangePayModel }
    val mPtnPay by bind<PayAnimButton>(R.id.btn_pay)
    val mTvAccount by bind<TextView>(R.id.tv_account)
    val tvExchangeOut by bind<TextView>(R.id.tv_exchange_out)
    val tvExchangeIn by bind<TextView>(R.id.tv_exchange_in)
    val oivFee by bind<TextView>(R.id.tv_rate)
    // Client-side order id, generated once per screen instance
    val mOrderId by lazy { UUID.randomUUID().toString() }


    override fun onRetryClick() {}

    override fun getPaySuccessHint(): String = getString(R.string.hint_check_success)

    override fun getNoNeedPws(): Boolean = false

    override fun getPayingHint(): String = getString(R.string.hint_check_password)

    override fun getPayBtn(): PayAnimButton? = mPtnPay


    // Listeners are wired before initData, which is the first place the lazy model is read.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initData()
    }


    private fun initData() {
        mTvAccount.text = mPayInfoModel.accountCode
        mTvPrice.text = mPayInfoModel.amount.plus(" ").plus(mPayInfoModel.fromCurrencyModel.code).applyAmountSpans()
        tvExchangeOut.text = mPayInfoModel.amount.plus(" ").plus(mPayInfoModel.fromCurrencyModel.code).applyAmountSpans()
        // The received amount is amount times c_rate, so "10" at "0.5" gives 5.0 before
        // formatting. The request sends the model's toAmount, not this figure.
        tvExchangeIn.text = mPayInfoModel.amount.toDoubleOrZero().times(mPayInfoModel.c_rate.toDoubleOrZero())
                .formatDouble().plus(" ").plus(mPayInfoModel.toCurrencyModel.code).applyAmountSpans()
        // Shows the rate per 100 source units, e.g. "100 USD ≈ 92.1 EUR", with the right side
        // taken from rate100.
        oivFee.text = "100".plus(" ").plus(mPayInfoModel.fromCurrencyModel.code).plus(" ≈ ")
                .plus(mPayInfoModel.rate100).plus(" ").plus(mPayInfoModel.toCurrencyModel.code)

    }

    private fun initListener() {
        // throttleFirst keeps the first click and drops any more within the next 500 ms. Without
        // exchange authority the click does nothing. Stream errors are only printed.
        RxView.clicks(mPtnPay).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeWithDispose({
            if (AuthorityUtil.getInstance().hasExchange()) {
                runIfNetworkConnected {
                    mPresenter.pay()
                }
            }
        }, { it.printStackTrace() })
    }


    override fun onPaySuccess(result: ResultBean<ExchangePayResultModel>) {
        ExchangeSuccessActivity.start(this, result.data, mPayInfoModel.pid)
        this.setResult(Activity.RESULT_OK)
        finish()
    }


    // Every attempt from this screen sends the same mOrderId, since the lazy id is built once per
    // instance.
    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<ExchangePayResultModel>>? = ApiManager.payService.exchangeCurrency(pws, pay_token, mPayInfoModel.pid, mPayInfoModel.fromCurrencyModel.code, mPayInfoModel.amount, mPayInfoModel.toCurrencyModel.code, mPayInfoModel.toAmount, mOrderId)

    companion object {
        // Launched for a result under request code 2457, so the caller gets RESULT_OK once the
        // exchange succeeds.
        fun start(context: Activity, model: ExchangePayModel) {
            Intent(context, ExchangeConfirmActivity::class.java).let {
                it.putExtra("exchange_pay_model", model)
                context.startActivityForResult(it, 2457)
            }
        }
    }
}
