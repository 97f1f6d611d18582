/*
 * Confirms a cash withdrawal described by a ConfirmPayBean taken from the launching intent under
 * "confirm_bean", and shows its amount, account, order text and cash-out type. A throttled tap on
 * the pay button checks authority for the bean's uid and network state, then calls the presenter's
 * pay. getPayObservable builds the withdrawal request from the bean plus a per-instance random
 * order id. onPaySuccess posts a success event, opens the success screen with the result data and
 * finishes with RESULT_OK. Every bean field is read through mPayInfoModel, so the extra must be
 * present.
 */
package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.setGone
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.leservice.model.ConfirmPayBean
import com.zennorel.lemapay.ui.pay.contract.CreditGetoutConstanct
import com.zennorel.lemapay.ui.pay.contract.impl.CreditGetoutImpl
import com.zennorel.lemapay.ui.pay.model.BatchPayInfoModel
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.pay.model.RreditGetoutModel
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.UUID
import java.util.concurrent.TimeUnit

class CashConfirmActivity : BasePayActivity<RreditGetoutModel, CreditGetoutConstanct.View, CreditGetoutConstanct.Presenter>()
        , CreditGetoutConstanct.View {
    /**
     * Empty body, so batch pay info is ignored on this screen.
     */
    override fun showBatchPayInfo(data: BatchPayInfoModel) {
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_confirm_cash
    }

    override var mPresenter: CreditGetoutConstanct.Presenter = CreditGetoutImpl()
    private val mRltMoney: View by lazy { findViewById(R.id.rlt_money) }
    private val mRltPayType: View by lazy { findViewById(R.id.rlt_pay_type) }
    private val mTvRemaining: View by lazy { findViewById(R.id.tv_remaining) }
    private val mTvPayHint: TextView by lazy { findViewById(R.id.common_pay_hint) as TextView }
    private val mTvPrice: TextView by lazy { findViewById(R.id.tv_amount) as TextView }
    private val mTvPriceSurplus: TextView by lazy { findViewById(R.id.tv_surplus_price) as TextView }
    private val mTvOrderInfo: TextView by lazy { findViewById(R.id.tv_order_info) as TextView }
    private val mTvCashOutType: TextView by lazy { findViewById(R.id.tv_cash_out_type) as TextView }
    /**
     * Read on first access; the cast throws if the extra is missing or of another type.
     */
    private val mPayInfoModel: ConfirmPayBean by lazy { intent.getParcelableExtra<Parcelable>("confirm_bean") as ConfirmPayBean }
    private val mPtnPay: PayAnimButton by lazy { findViewById(R.id.btn_pay) as PayAnimButton }
    private val mTvAccount: TextView by lazy { findViewById(R.id.tv_account) as TextView }
    /**
     * Made once per activity instance and reused by every getPayObservable call, so repeated pay
     * attempts on this screen send the same id; a recreated activity gets a new one.
     */
    private val mOrderId: String by lazy { UUID.randomUUID().toString() }

    companion object {
        /**
         * Launched with startActivity, not for result, so this launch returns no result to the
         * caller.
         */
        fun start(context: Activity, model: ConfirmPayBean) {
            val intent = Intent(context, CashConfirmActivity::class.java)
            intent.putExtra("confirm_bean", model)
            context.startActivity(intent)
        }
    }

    override fun getNoNeedPws(): Boolean {
        return false
    }

    /**
     * Returns pay_id, not mOrderId; the random id is sent separately in the request.
     */
    override fun getOrderId(): String {
        return mPayInfoModel.pay_id;
    }

    override fun getPayBtn(): PayAnimButton? {
        return mPtnPay
    }

    /**
     * A null lekf_task_no is sent as an empty string; the argument order must match the service
     * method's parameter order.
     */
    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<RreditGetoutModel>>? {
        return ApiManager.payService.getCreditGetout(pws, pay_token,
                mPayInfoModel.currency_code, mPayInfoModel.amount, mPayInfoModel.app_id,
                mPayInfoModel.co_order_id, mPayInfoModel.uid, mPayInfoModel.sign, mOrderId,
                mPayInfoModel.lekf_order_id, mPayInfoModel.lekf_task_no ?: "")
    }

    /**
     * The event is posted before navigating, and finishing removes this confirm screen from the
     * back stack.
     */
    override fun onPaySuccess(result: ResultBean<RreditGetoutModel>) {
        //发送支付成功事件
        PaySuccessEvent.post(2, mPayInfoModel.pay_id)

        CashSuccessActivity.start(this@CashConfirmActivity, result.data)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun getPayingHint(): String {
        return getString(R.string.hint_check_password)
    }

    override fun getPaySuccessHint(): String {
        return getString(R.string.hint_check_success)
    }

    /**
     * Any child screen that returns RESULT_OK closes this screen too; other results leave it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }


    /**
     * initView hides rows and sets the title, initListener wires the button, and initData fills
     * the texts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // If no switched account exists for the uid, the account label keeps its layout default.
        val changeAccount = SwitchAccountUtils.getChangeAccount(mPayInfoModel.uid)
        if (changeAccount != null) {
            mTvAccount.text = changeAccount.lema_name + "(" + changeAccount.code + ")"
        }
        // Each show_amount item is styled and joined with newlines and no trailing one, so two
        // items give "A\nB"; without show_amount, amount 100 and currency X give "100 X".
        var money: CharSequence?
        if (mPayInfoModel.show_amount != null) {
            val builder = SpannableStringBuilder()
            for (index in mPayInfoModel.show_amount.indices) {
                val item = mPayInfoModel.show_amount[index]
                builder.append(item.applyAmountSpans())
                if (index != mPayInfoModel.show_amount.size -1) {
                    builder.append("\n")
                }
            }
            money = builder
        } else {
            money = "${mPayInfoModel.amount} ${mPayInfoModel.currency}".applyAmountSpans()
        }

        mTvPrice.text = money
        mTvOrderInfo.text = mPayInfoModel.order_text
        mTvCashOutType.text = mPayInfoModel.show_cash_out_type
    }

    private fun initListener() {
        // throttleFirst passes the first tap and drops further taps within 500 ms, so a quick
        // double tap triggers pay once.
        val observable = RxView.clicks(mPtnPay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
        observable.subscribeWithDispose({
            // Without authority or without a network connection the tap does nothing here.
            if (AuthorityUtil.getInstance().hasAuthority(1, mPayInfoModel.uid)) {
                runIfNetworkConnected {
                    mPresenter.pay()
                }
            }
        }, {
            // Stream errors are only printed.
            it.printStackTrace()
        })
    }

    private fun initView() {
        title = getStringResource(R.string.le_service_le_withdraw)
        mRltMoney.setGone()
        mRltPayType.setGone()
        mTvRemaining.setGone()
        mTvPayHint.text = getStringResource(R.string.withdraw_account)
    }

    override fun onRequestFinished() {
        // Shows the error layout every time a request finishes.
        showErrorLayout()
    }

    override fun onRetryClick() {
        // The retry uses order_id rather than pay_id, together with the current tcp id.
        mPresenter.requestCreditGetout(mPayInfoModel.order_id, AccountUtils.getTcpId())
    }
}
