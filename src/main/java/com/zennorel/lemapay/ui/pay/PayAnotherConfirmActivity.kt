/*
 * Confirmation screen where the signed-in account pays an order or bill on behalf of another
 * payer. Either companion starter packs a PayInfoModel into the intent, and onCreate resolves
 * tmpId before running initView, initListener and initData in that order. initData asks the
 * presenter for pay types. The view callbacks showPayTypes and onConfirmDone clear promptVisible,
 * which decides whether the pay button recharges or pays. onPayTypeChange writes the chosen type
 * into mPayInfoModel, getPayObservable sends it through elsePay, and onPaySuccess posts an event
 * and returns RESULT_OK.
 */
package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.bind
import com.zennorel.core.commonext.setGone
import com.zennorel.core.commonext.show
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.getFormattedString
import com.zennorel.core.ext.getStringResource
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setClickableText
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.home.weight.PayTypeDialog
import com.zennorel.lemapay.ui.home.weight.PayTypeSortDialog
import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel
import com.zennorel.lemapay.ui.pay.contract.PayAnotherConfirmContract
import com.zennorel.lemapay.ui.pay.contract.impl.PayAnotherConfirmImpl
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.pay.model.PayTypeModel
import com.zennorel.lemapay.ui.wealth.RechargeActivity
import com.zennorel.lemapay.ui.wealth.model.BillPayModel
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

class PayAnotherConfirmActivity :
    BasePayActivity<Any,PayAnotherConfirmContract.View,PayAnotherConfirmContract.Presenter>(),PayAnotherConfirmContract.View,
    PayTypeDialog.OnPayTypeChangeListener {

    companion object {

        /**
         * Takes amount, currency and shop from the order, and order id and payer uid from the
         * builder. An empty remark falls back to the pay_another string. No tmp_id extra is added,
         * so onCreate falls back to AccountUtils.getTcpId().
         */
        fun startFromOrder(mContext: Activity, builder: PayAnotherInfoActivity.Companion.Builder, order: O2oOrderDetailModel) {
            val intent = Intent(mContext, PayAnotherConfirmActivity::class.java)
            //创建订单需要数据
            val model = PayInfoModel()
            model.amount = order.order_info.payable_amount
            model.currency_code = order.order_info.currency_code
            model.currency_name = order.order_info.currency_name
            model.order_id = builder.orderId
            model.shop_id = order.shop_info.id
            model.order_info = if (TextUtils.isEmpty(builder.remark))
                R.string.pay_another.getStringResource(mContext) else builder.remark
            model.payer_uid = builder.payerUid
            intent.putExtra("pay_info_extra", model)
            mContext.startActivityForResult(intent,4)
        }

        /**
         * Copies every pay field from the bill, with from_uid as the payer. Unlike startFromOrder
         * it forwards tmp_id. Both starters use request code 4.
         */
        fun startFromBill(mContext: Activity, model: BillPayModel,tmp_id:String) {
            val intent = Intent(mContext, PayAnotherConfirmActivity::class.java)
            //创建订单需要数据
            val payInfo = PayInfoModel()
            payInfo.amount = model.amount
            payInfo.currency_name = model.currency_name
            payInfo.currency_code = model.currency_code
            payInfo.order_id = model.order_id
            payInfo.shop_id = model.shop_id
            payInfo.order_info = model.order_info
            payInfo.payer_uid = model.from_uid  //他人为我付款 付款人
            intent.putExtra("pay_info_extra", payInfo)
            intent.putExtra("tmp_id",tmp_id)
            mContext.startActivityForResult(intent,4)
        }
    }

    val mTvAmount: TextView by bind(R.id.tv_amount)
    val mTvOrderInfo: TextView by bind(R.id.tv_order_info)
    val mTvPayType: TextView by bind(R.id.tv_pay_type)
    val mTvPrompt: TextView by bind(R.id.tv_prompt)
    val mPtnPay: PayAnimButton by bind(R.id.btn_pay)
    val mRltType: RelativeLayout by bind(R.id.rlt_pay_type)
    val mTvAccount: TextView by bind(R.id.tv_account)
    /**
     * Starts true, so the recharge prompt shows and the pay button opens recharge. Only
     * showPayTypes and onConfirmDone change it, and both only set it to false.
     */
    var promptVisible = true
    /**
     * Read on first use. Both starters put this extra, and initView is the first to touch it.
     */
    val mPayInfoModel: PayInfoModel by lazy {
        intent.getParcelableExtra<PayInfoModel>("pay_info_extra")
    }

    var payTypeSortDialog: PayTypeSortDialog? = null
    var payTypes: List<PayTypeModel>? = null
    val mTvPayTips: TextView by bind(R.id.tv_pay_tips)
    val mRlPayText: View by bind(R.id.rl_pay_text)
    val mCheckBox: CheckBox by bind(R.id.cb_pay)
    private var tmpId : String = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_pay_another
    }
    override var mPresenter: PayAnotherConfirmContract.Presenter = PayAnotherConfirmImpl()

    /**
     * Any type with status "1" hides the prompt for good. Types [key 2 status "0", key 1 status
     * "1"] hide it, then select key 2 because it comes first.
     */
    override fun showPayTypes(types: MutableList<PayTypeModel>) {
        payTypes = types
        payTypes?.forEach {
            //如果存在余额充足,肯定是乐钱包支付了
            if (it.status == "1")
                promptVisible = false
        }
        updateViewState(promptVisible)
        payTypeSortDialog?.setListData(types)
        // With an empty list, the pay type label and mPayInfoModel.pay_type stay as they were.
        if (types.isNotEmpty())
            onPayTypeChange(types.first().key)
    }

    override fun onConfirmDone() {
        promptVisible = false
        updateViewState(promptVisible)
    }

    /**
     * The parameter shadows the field; callers pass the field's current value.
     */
    private fun updateViewState(promptVisible: Boolean) {
        if (promptVisible) {
            mTvPrompt.show()
            mRltType.setGone()
            mPtnPay.setGone()
        } else {
            mTvPrompt.setGone()
            mRltType.show()
            mPtnPay.show()
            mPtnPay.setLabel(R.string.now_pay.getStringResource(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order of lookup: saved state, then intent extra, then AccountUtils.getTcpId().
        tmpId = savedInstanceState?.getString("tmp_id")?:intent.getStringExtra("tmp_id")?: AccountUtils.getTcpId()
        // initView must run first, because it creates payTypeSortDialog, which showPayTypes and
        // the type row click both use.
        initView()
        initListener()
        initData()
    }
    private fun initData() {
        // Appends the currency code only when the amount lacks it: "10.00" with "USD" becomes
        // "10.00 USD", while "10.00 USD" is kept as it is.
        mTvAmount.text = if (!mPayInfoModel.amount.contains(mPayInfoModel.currency_code))
                "${mPayInfoModel.amount} ${mPayInfoModel.currency_code}".applyAmountSpans()
            else mPayInfoModel.amount.applyAmountSpans()
        mTvOrderInfo.text = mPayInfoModel.order_info
        mPresenter.requestPayAnother(mPayInfoModel.order_id,tmpId, mPayInfoModel.shop_id)
        // This link opens recharge with amount "0", while the pay button's recharge path passes
        // the order amount.
        mTvPrompt.setClickableText(R.string.not_balance_prompt.getStringResource(this),
            R.string.goto_recharge.getStringResource(this)) {
            val currencyModel = CurrencyModel(mPayInfoModel.currency_name,mPayInfoModel.currency_code,"0")
            RechargeActivity.start(this, currencyModel)
        }
    }

    private fun initListener() {
        // throttleFirst drops repeat taps within 500 ms. Stream errors are only printed.
        RxView.clicks(mPtnPay)
            .throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose({
            if (AuthorityUtil.getInstance().hasPayAuthority()){
                runIfNetworkConnected {
                    // While the prompt shows there is not enough balance, so the tap recharges
                    // instead of paying.
                    if (promptVisible) { //充值
                        //跳转充值
                        val currencyModel = CurrencyModel(mPayInfoModel.currency_name,mPayInfoModel.currency_code,mPayInfoModel.amount)
                        RechargeActivity.start(this, currencyModel)
                        return@runIfNetworkConnected
                    }
                    mPresenter.pay(tmpId)
                }
            }
        }, {
            it.printStackTrace()
        })
        mRltType.setOnClickListener {
            // If the first request returned nothing, tapping the type row fetches again instead of
            // opening an empty dialog.
            if (payTypes.isNullOrEmpty())
                mPresenter.requestPayAnother(mPayInfoModel.order_id, tmpId, mPayInfoModel.shop_id)
            else {
                payTypeSortDialog?.setListData(payTypes!!)
                payTypeSortDialog?.show()
            }
        }
        // Gates the pay button on the checkbox. onPayTypeChange ticks it for a short wallet, and
        // type 2 re-enables the button directly.
        mCheckBox.setOnCheckedChangeListener { _, isChecked ->
            mPtnPay.isEnabled = isChecked
            mPtnPay.updateTextColor(isChecked)
        }

    }

    private fun initView() {
        //按照uid, tcp
        if (TextUtils.isEmpty(tmpId)){
            val currentAccount = UserManager.instance.currentAccount
            currentAccount?.let { account->
                mTvAccount.text = "${account.user_code}(${account.nickName})"
            }
        }else if(!TextUtils.isEmpty(tmpId)){
            val changeAccount = SwitchAccountUtils.getChangeAccount(tmpId)
            changeAccount?.let {
                mTvAccount.text = "${it.code}(${it.lema_name})"
            }
        }

        // On a choice, marks only the matching type as selected, then applies it like a
        // programmatic change.
        payTypeSortDialog = PayTypeSortDialog(this) {
            payTypes?.let { types ->
                for (payType in types) {
                    payType.isSelect = payType.key == it.getTypeKey()
                }
            }
            onPayTypeChange(it.getTypeKey())
        }
        // Falls back to the currency code when no name was passed.
        val currencyName = if (TextUtils.isEmpty(mPayInfoModel.currency_name)) mPayInfoModel.currency_code else mPayInfoModel.currency_name
        val amount = mPayInfoModel.amount
        mTvPayTips.text = R.string.pay_account_tips.getFormattedString(this, currencyName, amount)
    }

    /**
     * Types other than 1 and 2 change nothing.
     */
    override fun onPayTypeChange(type: Int, isClick: Boolean?) {
        when (type) {
            1 -> {
                mTvPayType.text = R.string.le_wallet.getStringResource(this)
                mPayInfoModel.pay_type = 1
                // True when any wallet entry (key 1) lacks enough funds. The extra text then shows
                // and the checkbox is ticked. A null payTypes gives null, which hides it.
                val first = payTypes?.filter {
                    it.key == 1
                }?.any {
                    !it.isEnough
                }
                if (first==true){
                    mRlPayText.show()
                    mCheckBox.isChecked = true
                }else{
                    mRlPayText.setGone()
                }
            }
            2 -> {
                mTvPayType.text = R.string.lebei.getStringResource(this)
                mPayInfoModel.pay_type = 2
                mPtnPay.isEnabled = true
                mPtnPay.updateTextColor(true)
                mRlPayText.setGone()

            }
        }
    }

    /**
     * pws and pay_token are passed through untouched. The payer is mPayInfoModel.payer_uid, and
     * the paying user is the current account.
     */
    override fun getPayObservable(pws: String?,pay_token : String?): Observable<ResultBean<Any>> {
        val currentAccount = UserManager.instance.currentAccount
        return ApiManager.payService.elsePay(
            mPayInfoModel.order_id, mPayInfoModel.shop_id, currentAccount!!.userId,
            mPayInfoModel.pay_type, mPayInfoModel.payer_uid, pws,pay_token)
    }

    override fun onPaySuccess(result: ResultBean<Any>) {
        // Sends PaySuccessEvent(1) to subscribers, then finishes with RESULT_OK for the caller's
        // request code 4.
        EventBus.getDefault().post(PaySuccessEvent(1))
        this.setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Exposes the order id from the intent model.
     */
    override fun getOrderId(): String {
        return mPayInfoModel.order_id
    }

    /**
     * Exposes the pay button so the base class can drive it.
     */
    override fun getPayBtn(): PayAnimButton? {
        return mPtnPay
    }

}
