/*
 * Shows a recharge order for confirmation and submits it as a payment. The caller passes the
 * details model, tmp pid and amount through start(), and onCreate copies them into fields before
 * the pay button is wired. A click must pass network, authority and maximum-amount checks before
 * mPresenter.pay() runs. getPayObservable builds the submit request from the stored fields, and
 * onPaySuccess hands the result to RechargeFinishActivity.
 */
package com.zennorel.lemapay.ui.member.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setVisible
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.member.contract.RechargeConfirmContract
import com.zennorel.lemapay.ui.member.contract.impl.RechargeConfirmPresenterImpl
import com.zennorel.lemapay.ui.member.model.RechargeDetailsModel
import com.zennorel.lemapay.ui.member.model.RechargeFinishEvent
import com.zennorel.lemapay.ui.member.model.RechargeFinishModel
import com.zennorel.lemapay.ui.wealth.helper.WealthHelper
import com.zennorel.lemapay.view.OrderItemView
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class RechargeConfirmActivity : BasePayActivity<RechargeFinishModel, RechargeConfirmContract.View, RechargeConfirmContract.Presenter>() {


    private lateinit var mModel: RechargeDetailsModel

    companion object {

        /**
         * The extra keys model, tmp_pid and amount must match the ones initData reads, and
         * initData fails if any of them is absent.
         */
        fun start(context: Context, model: RechargeDetailsModel, tmp_pid: String, amount: String) {
            val intent: Intent = Intent(context, RechargeConfirmActivity::class.java)
            intent.run {
                putExtra("model",model)
                putExtra("tmp_pid",tmp_pid)
                putExtra("amount",amount)
            }
            context.startActivity(intent)
        }
    }

    private val moneyView: TextView by bind(R.id.tv_money)
    private val orderInfoView: TextView by bind(R.id.oiv_order_message)
    private val payAccountView: OrderItemView by bind(R.id.oiv_pay_account)
    private val currencyTypeView: OrderItemView by bind(R.id.oiv_currency_type)

    /**
     * These are set in initData from the intent, and the click handler and getPayObservable read
     * them, so both depend on initData having run in onCreate.
     */
    private lateinit var mTmpPid:String
    private lateinit var mAmount:String


    /**
     * 获取布局文件
     */
    override fun getLayoutResource(): Int {
        return R.layout.activity_recharge_confirm
    }
    override var mPresenter: RechargeConfirmContract.Presenter = RechargeConfirmPresenterImpl()

    private val payButton: PayAnimButton by bind(R.id.btn_pay)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // initData must run before initListener, because the click handler reads mModel and
        // mTmpPid.
        initView()
        initData()
        initListener()
    }

    private fun initView(){
        // The pay-account row is shown only when SwitchAccountUtils.hasMoreAccount() is true.
        payAccountView.setVisible(SwitchAccountUtils.hasMoreAccount())
    }

    private fun initData(){
        // The !! turns a missing extra into a NullPointerException, so this screen has to be
        // opened through start().
        mModel = intent.getParcelableExtra<RechargeDetailsModel>("model")!!
        mTmpPid = intent.getStringExtra("tmp_pid")!!
        mAmount = intent.getStringExtra("amount")!!
        moneyView.text = mModel.amount_text
        orderInfoView.text = mModel.remark
        payAccountView.setInfoText(mModel.code)
        currencyTypeView.setInfoText(mModel.pay_type_text)
    }

    private fun initListener(){
        // throttleFirst keeps the first click and drops any other click within the next 500 ms, so
        // taps at 0 ms and 300 ms start only one payment attempt.
        RxView.clicks(payButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose({
            runIfNetworkConnected {
                if (AuthorityUtil.getInstance().hasAuthority(1, mTmpPid)){
                    // pay() runs only from inside the checkMaxAmount callback, so a failed
                    // network, authority or amount check leaves the click with no effect here.
                    WealthHelper.getInstance().checkMaxAmount(this, mModel.amount, mTmpPid, mModel.currency_code) {
                        mPresenter.pay()
                    }
                }
            }
        }, {
            // Errors from the click stream are only printed, and no message reaches the user.
            it.printStackTrace()
        })
    }

    override fun onPaySuccess(result: ResultBean<RechargeFinishModel>) {
        // This posts the finish event, opens the result screen with result.data, and then finishes
        // so the confirm screen does not stay on the back stack.
        RechargeFinishEvent.post()

        RechargeFinishActivity.start(this, result.data)
        finish()
    }

    override fun getPayBtn(): PayAnimButton {
        return payButton
    }

    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<RechargeFinishModel>>? {
        // pws and pay_token are forwarded with the recharge id, mTmpPid and the mAmount passed to
        // start(), while mModel.amount is used only for the maximum-amount check.
        return ApiManager.lemapPayService.submitCardRecharge(pws,pay_token,mModel.id,mTmpPid,mAmount)
    }
}
