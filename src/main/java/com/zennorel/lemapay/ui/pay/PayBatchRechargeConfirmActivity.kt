/*
 * Shows the detail of one batch recharge and lets the user pay it. On creation it reads a bill id
 * and a tmp pid, from the intent first and from saved state second, then asks the presenter for
 * the detail. Results come back through rechargeDetailSuccess or rechargeDetailFail, which switch
 * the loading layout and fill the fields. The pay button goes through BatchRechargeContract's pay
 * call, and getPayObservable builds the request from the stored ids. Both ids must be set before
 * any request, so onCreate reads the data before it attaches the click listener.
 */
package com.zennorel.lemapay.ui.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zennorel.business.annotation.LayoutRes
import com.zennorel.business.annotation.Presenter
import com.zennorel.business.base.ResultBean
import com.zennorel.business.view.LoadDataLayout
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.pay.contract.BatchRechargeContract
import com.zennorel.lemapay.ui.pay.contract.impl.BatchRechargePresenterImpl
import com.zennorel.lemapay.ui.pay.model.BatchRechargeBean
import com.zennorel.lemapay.widget.PayAnimButton
import io.reactivex.Observable

/**
 * 批量充值详情
 */
@LayoutRes(layout = R.layout.activity_batch_recharge_confirm_pay)
@Presenter(className = BatchRechargePresenterImpl::class)
class PayBatchRechargeConfirmActivity :
    BasePayActivity<BatchRechargeBean, BatchRechargeContract.View, BatchRechargeContract.Presenter>(),
    BatchRechargeContract.View {

    /**
     * Bill id and tmp pid are kept for the life of the screen and sent unchanged with every detail
     * request and with the payment request; onSaveInstanceState stores them.
     */
    private var mBillId = ""
    private var mTmpPid = ""

    private val lltRoot       by bind<View>(R.id.llt_root)
    private val tvAmount      by bind<TextView>(R.id.tv_amount)
    private val tvCurrency    by bind<TextView>(R.id.tv_currency)
    private val tvState       by bind<TextView>(R.id.tv_state)
    private val tvAccount     by bind<TextView>(R.id.tv_account)
    private val tvApplyName   by bind<TextView>(R.id.tv_apply_name)
    private val tvRechargeBatch   by bind<TextView>(R.id.tv_recharge_batch)
    private val tvRechargeCount   by bind<TextView>(R.id.tv_recharge_count)
    private val tvRemark      by bind<TextView>(R.id.tv_remark)
    private val mPtnPay     by bind<PayAnimButton>(R.id.btn_pay)

    companion object {
        // Puts both ids into the intent under the same keys that initData and onNewIntent read
        // back.
        fun start(context: Context, billId: String, tmpPid: String) {
            val intent = Intent(context, PayBatchRechargeConfirmActivity::class.java)
            intent.putExtra(BILL_ID, billId)
            intent.putExtra(TMP_PID, tmpPid)
            context.startActivity(intent)
        }

        const val BILL_ID = "bill_id"
        const val TMP_PID = "tmp_pid"
    }


    /**
     * The order matters: the ids are read and the first request sent before the pay listener
     * exists, so a click can never go out with empty ids from this path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData(savedInstanceState)
        initListener()
    }

    /**
     * A reused instance replaces both ids from the new intent and reloads the detail. A missing
     * extra becomes "". The new intent becomes the screen's intent, so a recreated screen reads
     * the same ids.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            setIntent(it)
            mBillId = it.getStringExtra(BILL_ID) ?: ""
            mTmpPid = it.getStringExtra(TMP_PID) ?: ""
            mPresenter.requestRechargeDetail(mBillId, mTmpPid)
        }
    }

    private fun initView() {
        mPtnPay.setTextSize(18)
    }

    private fun initData(savedInstanceState: Bundle?) {
        // loading state
        mLoadDataLayout?.setStatus(LoadDataLayout.LOADING)
        // The content block stays hidden while loading, and updateView shows it again once data
        // arrives.
        lltRoot.setGone()

        // An extra in the intent wins. Saved state is used only when the intent lacks that key,
        // and if both are missing the id becomes "".
        mBillId = intent.getStringExtra(BILL_ID) ?: savedInstanceState?.getString(BILL_ID, "") ?: ""
        mTmpPid = intent.getStringExtra(TMP_PID) ?: savedInstanceState?.getString(TMP_PID, "") ?: ""

        mPresenter.requestRechargeDetail(mBillId, mTmpPid)
    }

    private fun initListener() {
        mPtnPay.setOnClickListener {
            // When the authority check fails, the click does nothing and gives no feedback.
            if(AuthorityUtil.getInstance().hasAuthority(1, AccountUtils.getTcpId())) {
                // 29: trade type
                mPresenter.pay(AccountUtils.getTcpId(), true, 29)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(BILL_ID, mBillId)
        outState.putString(TMP_PID, mTmpPid)
    }




    /**
     * Retry hides the content again and repeats the request with the ids already held.
     */
    override fun onRetryClick() {
        lltRoot.setGone()
        mPresenter.requestRechargeDetail(mBillId, mTmpPid)
    }


    private fun updateView(bean: BatchRechargeBean) {
        // For status "1" the state text turns color_d18516 and the pay button is shown. For "2" it
        // turns color_3abf31 and the button is hidden. Any other status leaves the color and the
        // button as they were.
        lltRoot.show()

        tvAmount.text = bean.amount
        tvCurrency.text = bean.currency_code
        tvState.text = bean.status_text
        // 1待支付,2已处理
        when (bean.status) {
            "1" -> {
                tvState.setTextColor(com.zennorel.core.ext.getColor(R.color.color_d18516))
                mPtnPay.show()
            }
            "2" -> {
                tvState.setTextColor(com.zennorel.core.ext.getColor(R.color.color_3abf31))
                mPtnPay.setGone()
            }
        }
        tvAccount.text = bean.code
        tvApplyName.text = bean.apply_text
        tvRechargeBatch.text = bean.bill_id
        tvRechargeCount.text = bean.sum
        tvRemark.text = bean.remark
    }


    /**
     * A null password or token is sent as "", together with the bill id and tmp pid held by this
     * screen.
     */
    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<BatchRechargeBean>> {
        return ApiManager.lemapPayService
            .batchRecharge(mBillId, pws?:"", pay_token?:"", mTmpPid)
    }

    override fun getPayBtn() = mPtnPay

    override fun onPaySuccess(result: ResultBean<BatchRechargeBean>) {
        // The payment response carries a fresh bean, so the screen redraws from it. If the status
        // comes back as "2", the pay button disappears.
        updateView(result.data)
        showMessage(R.string.comfirm_success)
    }

    override fun onFailed() {
        // Asks for the payment password again through a dialog tagged "psw".
        getPasswordDialog(getStringResource(R.string.setting_authenticate, this@PayBatchRechargeConfirmActivity),
            getStringResource(R.string.setting_input_pay_psw_authenticate, this@PayBatchRechargeConfirmActivity))
            .show(supportFragmentManager, "psw")
    }

    /**
     * Switching the layout to SUCCESS before filling the fields lets the content replace the
     * loading view.
     */
    override fun rechargeDetailSuccess(bean: BatchRechargeBean) {
        // success state
        mLoadDataLayout?.setStatus(LoadDataLayout.SUCCESS)
        updateView(bean)
    }

    /**
     * Only the layout status changes, and the content stays hidden. The retry path goes through
     * onRetryClick.
     */
    override fun rechargeDetailFail() {
        // failure state
        mLoadDataLayout?.setStatus(LoadDataLayout.ERROR)
    }

}
