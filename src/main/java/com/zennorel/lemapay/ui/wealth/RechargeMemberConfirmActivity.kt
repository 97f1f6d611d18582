/*
 * Shows a recharge confirmation screen for the ReChargeSubmitModel passed through start, and runs
 * its payment through the hooks of RechargeMemberBaseActivity. onCreate formats the amount, the
 * converted amount and the exchange-rate rows. Tapping pay asks mPresenter for a recharge rate.
 * Either result override, showRechargeAmount or getRechargeAmountFail with type -2, then calls
 * mPresenter.pay(). getPayObservable builds the submit request from the same submitModel and the
 * password and token it is given. onPaySuccess posts two events and replaces the screen content
 * with the completion fragment.
 */
package com.zennorel.lemapay.ui.wealth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.formatFloatToFourDecimals
import com.zennorel.core.ext.formatNumber
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.core.ext.truncateToTwoDecimals
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.chat.widget.AutoNullifyPromptDialog
import com.zennorel.lemapay.ui.wealth.event.RechargeReviewEvent
import com.zennorel.lemapay.ui.wealth.event.RechargeSuccessEvent
import com.zennorel.lemapay.ui.wealth.fragment.RechargeMemberCompeteFragment
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitModel
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitResultModel
import com.zennorel.lemapay.ui.wealth.model.RechargeAmountModel
import com.zennorel.lemapay.view.OrderItemView
import com.zennorel.lemapay.widget.PayAnimButton
import com.blankj.utilcode.util.LogUtils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_recharge_member_confirm)
class RechargeMemberConfirmActivity : RechargeMemberBaseActivity() {
    private val tvAmount: TextView by bind(R.id.tv_amount)
    private val btnPay: PayAnimButton by bind(R.id.btn_pay)
    private val oivRate: OrderItemView by bind(R.id.oiv_rate)
    private val oivUse: OrderItemView by bind(R.id.oiv_use)

    companion object {

        // The extra keys are a contract: recharge_rate is read back in onCreate under the same
        // string, so renaming one side drops the rate to "0".
        fun start(context: Context, model: ReChargeSubmitModel, mRechargeRate: String) {
            context.startActivity(
                Intent(context, RechargeMemberConfirmActivity::class.java).apply {
                    putExtra("submit_model", model)
                    putExtra("recharge_rate", mRechargeRate)
                }
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LogUtils.e("devuser","确定页面=$submitModel")
        var amount =
            formatNumber(truncateToTwoDecimals(submitModel.amount).toDoubleOrZero(), 2, 40) +
                    " " + submitModel.currency_code
        tvAmount.text = amount.applyAmountSpans()

        // throttleFirst keeps only the first tap in any 500 ms window, so a double tap sends a
        // single rate request; errors are only printed.
        RxView.clicks(btnPay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose({
            runIfNetworkConnected {
                // Thousands separators are stripped before sending, e.g. "1,200.50" becomes
                // "1200.50", while the displayed amount keeps the raw model value.
                mPresenter.getRechargeRate(submitModel.amount.replace(",",""),submitModel.currency_code)
            }
        }, {
            it.printStackTrace()
        })

        // Both extra rows are hidden unless use_other is set, but their text is still filled in
        // below either way.
        oivUse.setVisible(submitModel.use_other)
        oivRate.setVisible(submitModel.use_other)
        // An empty or non-positive use_amount falls back to amount_other and the model's own
        // rate shown to four decimals. The isEmpty check runs first so toFloat never sees an empty
        // string, but other non-numeric text still throws.
        if (TextUtils.isEmpty(submitModel.use_amount) || !(submitModel.use_amount.toFloat() > 0.0f)) {
            oivUse.setInfoText(
                formatNumber(
                    truncateToTwoDecimals(submitModel.amount_other)
                        .toDoubleOrZero(),
                    2, 40
                ) + " " + submitModel.use_currency_code
            )
            oivRate.setInfoText(
                "1 " + submitModel.currency_code +
                        " ≈ " + formatFloatToFourDecimals(submitModel.rate)
                        + " " + submitModel.use_currency_code
            )
        } else {
            // Reached only for a positive use_amount, e.g. "25": the rate row then uses the rate
            // passed to start rather than the model's own rate.
            val mRechargeRate =
                intent.getStringExtra("recharge_rate")
            oivUse.setInfoText(
                formatNumber(
                    truncateToTwoDecimals(submitModel.use_amount)
                        .toDoubleOrZero(),
                    2, 40
                ) + " " + submitModel.use_currency_code
            )

            // A missing recharge_rate extra shows as "1 X ≈ 0 Y" instead of failing.
            oivRate.setInfoText(
                "1 " + submitModel.currency_code + " ≈ " + (mRechargeRate
                    ?: "0") + " " + submitModel.use_currency_code
            )
        }
    }

    override fun getPaySuccessHint(): String {
        return getStringResource(R.string.hint_check_success, this)
    }

    /**
     * The paying and checking hints share one string resource; only the success hint differs.
     */
    override fun getPayingHint(): String {
        return getStringResource(R.string.hint_check_password, this)
    }

    override fun getCheckingHint(): String {
        return getStringResource(R.string.hint_check_password, this)
    }

    override fun getPayBtn(): PayAnimButton? = btnPay
    /**
     * The base activity supplies pws and pay_token; the request body always comes from
     * submitModel.
     */
    override fun getPayObservable(
        pws: String?,
        pay_token: String?
    ): Observable<ResultBean<ReChargeSubmitResultModel>>? {
        return mPresenter.submitRecharge(submitModel, pws, pay_token)
    }

    override fun onPaySuccess(result: ResultBean<ReChargeSubmitResultModel>) {
        LogUtils.d("devuser", "成功=====")
        // Both events are posted before the fragment swap, so listeners hear of the recharge even
        // if the transaction is later lost.
        RechargeSuccessEvent.post()
        RechargeReviewEvent.post()
        supportFragmentManager.beginTransaction().apply {
            // Up navigation and swipe-back are turned off so the user cannot go back to this
            // confirmation after paying.
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            setSwipeBackEnable(false)
            replace(
                R.id.complete_container,
                RechargeMemberCompeteFragment.newInstance(submitModel)
            )
            // commitAllowingStateLoss lets the swap run even after onSaveInstanceState, at the
            // cost of the transaction possibly not being restored.
            commitAllowingStateLoss()
        }
    }

    /**
     * The returned model is not used; reaching this callback is enough to move on to payment.
     */
    override fun showRechargeAmount(rechargeAmountModel: RechargeAmountModel) {
        runIfNetworkConnected {
            mPresenter.pay()
        }
    }

    override fun getRechargeAmountFail(type: Int, msg: String) {
        // Type -2 is the one failure that still goes on to pay; any other type shows msg in a
        // dialog whose callback does nothing, so the flow stops there.
        if (type != -2) {
            AutoNullifyPromptDialog(context, msg, "", {

            }).show()

        } else {
            runIfNetworkConnected {
                mPresenter.pay()
            }

        }

    }


}
