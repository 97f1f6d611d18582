/*
 * Shows a member card's balances and refunds that card through the pay flow inherited from
 * BasePayActivity. start passes a MemberModel in the intent, and initData copies it into
 * mMemberModel and the text views. A pay-button click calls the presenter's pay, and
 * getPayObservable sends the card id with the given password and pay token to refundCard. On
 * success the activity posts a refund event, opens the success screen and finishes.
 */
package com.zennorel.lemapay.ui.member

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.member.contract.ReturnOutContract
import com.zennorel.lemapay.ui.member.contract.impl.ReturnOutImpl
import com.zennorel.lemapay.ui.member.model.MemberModel
import com.zennorel.lemapay.ui.member.model.RefundCardModel
import com.zennorel.lemapay.ui.pay.model.RefundSuccessEvent
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

@LayoutRes(layout = R.layout.activity_return_out_card)
@Presenter(className = ReturnOutImpl::class)
class ReturnOutCardActivity : BasePayActivity<RefundCardModel, ReturnOutContract.View, ReturnOutContract.Presenter>(), ReturnOutContract.View {
    private val mTvDescription: TextView by bind(R.id.tv_description)
    private val mTvAmount: TextView by bind(R.id.tv_amount)
    private val mTvCurrency: TextView by bind(R.id.tv_currency)
    private val mTvMemberBalance: TextView by bind(R.id.tv_member_balance)
    private val mTvRechargeRemaining: TextView by bind(R.id.tv_recharge_remaining)
    private val mTvGiveAwayRemaining: TextView by bind(R.id.tv_give_away_remaining)

    private val mPtnPay: PayAnimButton by bind(R.id.btn_pay)
    /**
     * Gives BasePayActivity the bound pay button through this override.
     */
    override fun getPayBtn(): PayAnimButton? = mPtnPay

    /**
     * Set only in initData from the intent extra; if the extra is missing it stays null and the
     * views keep their layout text.
     */
    private var mMemberModel: MemberModel? = null

    private fun initView() {
        val textPaint = mTvAmount.paint
        textPaint.isFakeBoldText = true

        mPtnPay.setBackground(R.drawable.bg_shape_button_ef5a5a)
    }

    /**
     * Joins the two values with a space, so "50.00" and "USD" give "50.00 USD";
     * StringBuffer.append writes a null argument as the text "null".
     */
    private fun getAmountCurrency(amount: String?, currency: String?): String =
            StringBuffer().append(amount).append(" ").append(currency).toString()

    private fun initData() {
        mMemberModel = intent.getParcelableExtra("member_model")
        mMemberModel?.apply {
            mTvDescription.text = this.title
            mTvAmount.text = this.recharge_amount
            mTvCurrency.text = this.currency_code
            mTvMemberBalance.text = getAmountCurrency(this.amount, this.currency_code)
            mTvRechargeRemaining.text = getAmountCurrency(this.recharge_amount, this.currency_code)
            mTvGiveAwayRemaining.text = getAmountCurrency(this.extra_amount, this.currency_code)
        }
    }

    private fun initListener() {
        // throttleFirst lets the first click through and drops further clicks for 500 ms, so a
        // double tap calls pay once; the second lambda ignores errors.
        RxView.clicks(mPtnPay).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeWithDispose({
            // Without acceptance authority the click does nothing and shows nothing.
            if (AuthorityUtil.getInstance().hasAcceptAuthority()) {
                mPresenter.pay()
            }
        }, {})
    }

    override fun getCheckingHint(): String =
            getStringResource(R.string.confirm_refund, this)

    /**
     * The checking hint and the paying hint both use the confirm_refund string.
     */
    override fun getPayingHint(): String =
            getStringResource(R.string.confirm_refund, this)

    override fun getPaySuccessHint(): String =
            getStringResource(R.string.refund_success, this)

    /**
     * The !! throws a NullPointerException if no member model or no id was received, because
     * mMemberModel?.id is then null.
     */
    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<RefundCardModel>>? =
            ApiManager.lemapPayService.refundCard(mMemberModel?.id!!, pws, pay_token)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
        // The click handler reads mMemberModel only when it runs, so registering it before
        // initData does not depend on the data being loaded.
        initListener()
        initData()
    }

    override fun onPaySuccess(result: ResultBean<RefundCardModel>) {
        // The event is posted before the success screen opens and this screen finishes.
        RefundSuccessEvent.post(1)
        ReturnOutCardSuccessActivity.start(context)
        finish()
    }

    companion object {
        fun start(context: Context, model: MemberModel) {
            Intent(context, ReturnOutCardActivity::class.java)
                    .apply {
                        // The key must match the one initData reads, and the model travels as a
                        // Parcelable.
                        putExtra("member_model", model)
                        context.startActivity(this)
                    }
        }
    }
}
