/*
 * Shows the refund amount for an order and, on a throttled click of the refund button, asks the
 * presenter to pay only when the current user holds refund authority. The order id and amount come
 * from intent extras written by start. getPayObservable builds the refund request from the
 * password and pay token it is given, and the hint overrides supply the texts for the
 * BasePayActivity flow. On success it posts RefundSuccessEvent and shows a dialog that can only be
 * closed by its confirm button, which closes the screen.
 */
package com.zennorel.lemapay.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import com.zennorel.lemapay.ui.pay.contract.RefundConfirmContract
import com.zennorel.lemapay.ui.pay.contract.impl.RefundConfirmImpl
import com.zennorel.lemapay.ui.pay.model.RefundSuccessEvent
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * 退款确认界面，展示退款信息，输入支付密码进行退款
 */
class RefundConfirmActivity : BasePayActivity<CommonStateModel, RefundConfirmContract.View, RefundConfirmContract.Presenter>(), RefundConfirmContract.View {

    /**
     * Read lazily from the extras written by start, so the value is null if the activity was
     * launched without them.
     */
    val mAmount by lazy { intent.getStringExtra("amount") }
    val mOrderid by lazy { intent.getStringExtra("order_id") }

    val mTvAmount: TextView by bind(R.id.tv_amount)
    override fun getPayBtn(): PayAnimButton? = mBtnRefund
    val mBtnRefund: PayAnimButton by bind(R.id.btn_refund)
    override var mPresenter: RefundConfirmContract.Presenter = RefundConfirmImpl()

    override fun getLayoutResource() = R.layout.activity_confirm_refund

    /**
     * The password and pay token come from the caller; the activity itself holds only the order
     * id.
     */
    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<CommonStateModel>>? = ApiManager.lemapPayService
            .refundMerchantOrder(mOrderid, pws, pay_token)

    override fun getPayingHint(): String = getStringResource(R.string.confirm_refund, this)

    override fun getCheckingHint(): String = getStringResource(R.string.confirm_refund, this)

    override fun getPaySuccessHint(): String = getStringResource(R.string.refund_success, this)

    private fun initView() {
        mTvAmount.text = mAmount.applyAmountSpans()

        // throttleFirst keeps only the first click in each 500 ms window, so a double tap calls
        // pay at most once; the empty error handler swallows stream errors.
        RxView.clicks(mBtnRefund).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeWithDispose({
            if (canRefund()) {
                mPresenter.pay()
            }
        }, {})
    }

    override fun onPaySuccess(result: ResultBean<CommonStateModel>) {
        // Posted before the dialog appears, so subscribers hear of the refund without waiting for
        // the user to confirm.
        RefundSuccessEvent.post()
        alertDialog {
            setTitle(R.string.refund_success)
            positiveButton(R.string.confirm) { finish() }
            // Not cancelable, so the back key cannot dismiss the dialog and leave the screen open.
            setCancelable(false)
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        canRefund()
    }

    private fun canRefund() = AuthorityUtil.getInstance().hasRefundAuthority()

    companion object {
        // These extra keys must match the ones read by mAmount and mOrderid.
        fun start(context: Context, amount: String, order_id: String) {
            val intent = Intent(context, RefundConfirmActivity::class.java)
            intent.putExtra("amount", amount)
            intent.putExtra("order_id", order_id)
            context.startActivity(intent)
        }
    }
}
