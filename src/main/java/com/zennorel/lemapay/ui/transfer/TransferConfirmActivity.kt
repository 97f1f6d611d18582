/*
 * Shows a pending wallet transfer and submits it when the pay button is tapped. Callers launch it
 * through start with a Builder whose fields travel as extras, plus a separate pid. onCreate
 * rebuilds the Builder from saved state or the intent, resolves the switched account, then calls
 * initView to fill the views and wire the button. getPayObservable chains an order-id request into
 * the transfer call. onPaySuccess posts events, opens the success screen, returns RESULT_OK and
 * finishes.
 */
package com.zennorel.lemapay.ui.transfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.Otherwise
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.formatMoney
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.model.AcceptPayModel
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.pay.model.TransferSuccessEvent
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.transfer.contract.TransferConfirmContract
import com.zennorel.lemapay.ui.transfer.contract.impl.TransferConfirmImpl
import com.zennorel.lemapay.ui.transfer.model.OrderIdModel
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.UUID
import java.util.concurrent.TimeUnit

class TransferConfirmActivity : BasePayActivity<AcceptPayModel, TransferConfirmContract.View, TransferConfirmContract.Presenter>(), TransferConfirmContract.View {

    companion object {
        /**
         * Launches with request code 6, so the caller's onActivityResult for code 6 receives the
         * RESULT_OK set in onPaySuccess.
         */
        fun start(
                mContext: Activity,
                builder: Builder,
                pid: String) {
            val intent = Intent(mContext, TransferConfirmActivity::class.java)
            intent.putExtras(builder.toBundle())
            // The pid is kept outside the Builder and writeToBundle never saves it, so after
            // recreation onCreate reads it again from the intent.
            intent.putExtra("extra_pid", pid)
            mContext.startActivityForResult(intent, 6)
        }

        /**
         * The keys used in toBundle, readFromBundle and writeToBundle must match, so renaming one
         * means changing all three.
         */
        class Builder {
            var currencyType = ""
            var totalTransfer = ""
            var remark = ""
            var userName = ""
            var userId = ""
            var imUserId: String? = ""
            var orderId = ""
            var shopId = ""
            var amount = ""
            var amountGroup: String = ""
            var transferType = 2
            var fromIm = false

            fun toBundle(): Bundle {
                val bundle = Bundle()
                bundle.putString("currency_type", currencyType)
                bundle.putString("total_transfer", totalTransfer)
                bundle.putString("extra_remark", remark)
                bundle.putString("extra_transfer_user_name", userName)
                bundle.putString("extra_transfer_user_id", userId)
                bundle.putString("extra_transfer_im_user_id", imUserId)
                bundle.putString("EXTRA_ORDER_ID", orderId)
                bundle.putString("shop_id_extra", shopId)
                bundle.putString("extra_amount", amount)
                bundle.putString("extra_amount_group", amountGroup)
                bundle.putInt("extra_transfer_type", transferType)
                bundle.putBoolean("extra_transfer_from_im", fromIm)
                return bundle
            }

            fun readFromBundle(bundle: Bundle) {
                currencyType = bundle.getString("currency_type", "")
                totalTransfer = bundle.getString("total_transfer", "")
                remark = bundle.getString("extra_remark", "")
                userName = bundle.getString("extra_transfer_user_name", "")
                userId = bundle.getString("extra_transfer_user_id", "")
                imUserId = bundle.getString("extra_transfer_im_user_id", "")
                orderId = bundle.getString("EXTRA_ORDER_ID", "")
                shopId = bundle.getString("shop_id_extra", "")
                // Only amount falls back to "0"; every other string falls back to an empty string.
                amount = bundle.getString("extra_amount", "0")
                amountGroup = bundle.getString("extra_amount_group", "")
                // getInt without a default gives 0 when the key is absent, not the Builder's
                // initial value of 2.
                transferType = bundle.getInt("extra_transfer_type")
                fromIm = bundle.getBoolean("extra_transfer_from_im", false)
            }

            fun writeToBundle(outState: Bundle) {
                outState.putString("currency_type", currencyType)
                outState.putString("total_transfer", totalTransfer)
                outState.putString("extra_remark", remark)
                outState.putString("extra_transfer_user_name", userName)
                outState.putString("extra_transfer_user_id", userId)
                outState.putString("EXTRA_ORDER_ID", orderId)
                outState.putString("shop_id_extra", shopId)
                outState.putString("extra_amount", amount)
                outState.putString("extra_amount_group", amountGroup)
                outState.putInt("extra_transfer_type", transferType)
                outState.putBoolean("extra_transfer_from_im", fromIm)
                outState.putString("extra_transfer_im_user_id", imUserId)
            }
        }
    }

    override var mPresenter: TransferConfirmContract.Presenter =
            TransferConfirmImpl()

    val tvAmount: TextView by bind(R.id.tv_amount)
    val tvRemark: TextView by bind(R.id.tv_remark)
    val mPtnPay: PayAnimButton by bind(R.id.btn_pay)
    val mTvAccount: TextView by bind(R.id.tv_account)

    override fun getLayoutResource(): Int = R.layout.activity_transfer_confirm

    val builder = Builder()

    /**
     * Stays empty unless initView finds a switched account; it is sent as-is to walletTransfer.
     */
    var pid = ""
        private set

    // 账密列表切换选中的账户
    private var switchAccount: SwitchAccountModel? = null
    /**
     * Used only in onCreate, to look up the switched account.
     */
    private var extraPid = ""
    private val mRltPayAccount: View by bind(R.id.rlt_pay_account)
    private val mOrderId: String by lazy { UUID.randomUUID().toString() }

    override fun getPayObservable(payPassword: String?, payCode: String?): Observable<ResultBean<AcceptPayModel>>? {
        // Each call fetches a fresh order id first, then feeds its order_id into walletTransfer.
        // Thousands separators are removed from the total, so "1,250.00" is sent as "1250.00".
        return ApiManager.payService.getOrderId().flatMap(Function {
            ApiManager.payService.walletTransfer(payPassword,
                    payCode,
                    builder.userId,
                    builder.imUserId,
                    builder.currencyType,
                    builder.totalTransfer.replace(",", ""),
                    builder.remark,
                    builder.transferType,
                    pid,
                    (it.data as OrderIdModel).order_id
            )
        })
    }

    private fun initView() {
        // The total is formatted and followed by the currency, for example "100.00 " plus the
        // currency code, before the amount spans are applied.
        tvAmount.text = "${builder.totalTransfer.formatMoney()} ${builder.currencyType}".applyAmountSpans()
        tvRemark.text = builder.remark
        // When an account was switched, the screen shows it as name(code), and its uid becomes the
        // pid for the transfer.
        switchAccount?.apply {
            mTvAccount.text = "$lema_name($code)"
            pid = uid
        }
        LemaPayApplication.getInstance().getAccount()

        // throttleFirst lets the first tap through and drops any tap within the next 500 ms, so a
        // double tap cannot call pay twice.
        RxView.clicks(mPtnPay).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeWithDispose(onNext = {
            if (AuthorityUtil.getInstance().hasPayTransfer()) {
                runIfNetworkConnected {
                    mPresenter.pay()
                }
            } else {
                Otherwise
            }
        }, onError = {
            it.printStackTrace()
        })

    }

    /**
     * Hands the animated button to BasePayActivity.
     */
    override fun getPayBtn(): PayAnimButton? {
        return mPtnPay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority. On a first launch the intent extras must exist; start always
        // supplies them.
        builder.readFromBundle(savedInstanceState ?: intent.extras!!)

        // The pid is resolved in this order: saved state, then the intent extra, then the current
        // account's tcp_uid. The last step requires getAccount to be non-null.
        extraPid = savedInstanceState?.getString("extra_pid") ?: intent.getStringExtra("extra_pid")
                ?: LemaPayApplication.getInstance().getAccount()!!.tcp_uid

        // This must run before initView, which reads switchAccount to set the label and pid.
        switchAccount = SwitchAccountUtils.getChangeAccount(extraPid)
        initView()
    }

    /**
     * The events are posted before the success screen opens. The result is set just before finish,
     * so the caller receives it.
     */
    override fun onPaySuccess(result: ResultBean<AcceptPayModel>) {
        PaySuccessEvent.post(4, "transfer")
        TransferSuccessEvent.post()
        // amountGroup goes only to the success screen; the transfer request does not use it.
        TransferSuccessActivity.start(this, result.data, builder.amountGroup)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the Builder lets readFromBundle restore the same transfer after recreation
        // instead of reading the intent again.
        builder.writeToBundle(outState)
    }

}
