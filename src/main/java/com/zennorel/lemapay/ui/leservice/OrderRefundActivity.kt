/*
 * Shows a refund confirmation screen for one payment passed in by intent. startOrderRefund stores
 * a ConfirmPayBean under PAY_BEAN, the lazy mPayBean reads it back, setList adds a header with the
 * signed amount, and the confirm button sends the bean's ids to the presenter. When the presenter
 * calls onRefundSuccess, a dialog that cannot be dismissed posts RefundSuccessEvent and closes the
 * screen only after the user confirms.
 */
package com.zennorel.lemapay.ui.leservice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.mvp.BaseVLayoutActivity
import com.zennorel.core.commonext.alertDialog
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.lemapay.R
import com.zennorel.lemapay.ui.leservice.adapter.refund.OrderRefundHeader
import com.zennorel.lemapay.ui.leservice.contract.RefundContract
import com.zennorel.lemapay.ui.leservice.contract.impl.OrderRefundImpl
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.pay.model.RefundSuccessEvent

@LayoutRes(layout = R.layout.activity_order_refund)
@Presenter(className = OrderRefundImpl::class)
class OrderRefundActivity :
    BaseVLayoutActivity<RefundContract.View, RefundContract.Presenter>(), RefundContract.View {

    /**
     * The cast throws if the extra is missing or is not a ConfirmPayBean, so the screen must be
     * opened with PAY_BEAN set, as startOrderRefund does.
     */
    val mPayBean: ConfirmPayBean by lazy {
        intent.getParcelableExtra<Parcelable>(PAY_BEAN) as ConfirmPayBean
    }

    override fun setList() {
        // The header text is "+amount currency", for example amount 12.50 and currency USD give
        // "+12.50 USD", passed through applyAmountSpans(18).
        adapters.add(
            OrderRefundHeader(
                this,
                "+${mPayBean.amount} ${mPayBean.currency}".applyAmountSpans(18)
            )
        )
    }


    private fun initView() {
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // The second argument is always an empty string here.
            mPresenter.submitRefund(
                mPayBean.notice_order_id,
                "",
                mPayBean.pay_id,
                mPayBean.serv_id
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onRefundSuccess(msg: String) {
        alertDialog {
            setTitle(msg)
            // Because the dialog cannot be cancelled, the event is posted and the activity
            // finishes only through the confirm button.
            setCancelable(false)
            positiveButton(getString(R.string.confirm)) {
                RefundSuccessEvent.post()
                finish()
            }
            show()
        }
    }


    companion object {

        const val PAY_BEAN = "pay_bean"

        fun startOrderRefund(context: Context, data: ConfirmPayBean) {
            val intent = Intent(context, OrderRefundActivity::class.java)
            intent.putExtra(PAY_BEAN, data)
            context.startActivity(intent)
        }
    }
}
