/*
 * Shows a confirmation screen for a cash-out order that arrives as a parceled PayInfoModel in the
 * launching intent, and pays it through the BasePayActivity flow. onCreate wires throttled clicks
 * on the pay button and the pay-type row, then fills the text views and builds the pay-type dialog
 * from the order. The overridden hooks give the base class the scanPay request, the order id, the
 * hints and the pay button. On success the activity posts an event, opens CashSuccessActivity,
 * sets RESULT_OK and finishes.
 */
package com.zennorel.lemapay.ui.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import com.zennorel.business.base.ResultBean
import com.zennorel.core.commonext.bind
import com.zennorel.core.ext.applyAmountSpans
import com.zennorel.core.ext.runIfNetworkConnected
import com.zennorel.core.ext.setRightDrawableRes
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.AuthorityUtil
import com.zennorel.lemapay.common.SwitchAccountUtils
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.BasePayActivity
import com.zennorel.lemapay.ui.home.weight.PayTypeSortDialog
import com.zennorel.lemapay.ui.pay.contract.PayConfirmConstanct
import com.zennorel.lemapay.ui.pay.contract.impl.PayConfirmImpl
import com.zennorel.lemapay.ui.pay.model.BatchPayInfoModel
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.pay.model.PayResultModel
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import com.zennorel.lemapay.ui.pay.model.PayTypeModel
import com.zennorel.lemapay.widget.PayAnimButton
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class CashOrderConfirmActivity : BasePayActivity<PayResultModel, PayConfirmConstanct.View, PayConfirmConstanct.Presenter>(), PayConfirmConstanct.View {
    val mTvPrice         by bind<TextView>(R.id.tv_amount)
    val mTvOrderInfo     by bind<TextView>(R.id.tv_order_info)
    val mTvCashOutType   by bind<TextView>(R.id.tv_cash_out_type)
    val mTvSurplusPrice  by bind<TextView>(R.id.tv_surplus_price)
    /**
     * The launching intent must carry a PayInfoModel under "extra_pay_info", because the unchecked
     * cast throws on first access, which happens in initData during onCreate.
     */
    val mPayInfoModel    by lazy { intent.getParcelableExtra<Parcelable>("extra_pay_info") as PayInfoModel }
    val mPtnPay          by bind<PayAnimButton>(R.id.btn_pay)
    val mTvAccount       by bind<TextView>(R.id.tv_account)
    val mTvPayType       by bind<TextView>(R.id.tv_pay_type)
    val rltPayType       by bind<View>(R.id.rlt_pay_type)

    var payTypeSortDialog : PayTypeSortDialog? = null
    override var mPresenter: PayConfirmConstanct.Presenter = PayConfirmImpl()

    override fun getNoNeedPws(): Boolean = false

    /**
     * Combines the entered password and pay token with the order's ids, pay type, asyn_notify, the
     * pay mode and bill id, in the argument order scanPay declares.
     */
    override fun getPayObservable(pws: String?, pay_token: String?): Observable<ResultBean<PayResultModel>>? =
            ApiManager.payService.scanPay(mPayInfoModel.order_id,mPayInfoModel.shop_id,pws, pay_token,mPayInfoModel.pay_type,asyn_notify,getPayMode(),mPayInfoModel.uid, mPayInfoModel.bill_id)

    /**
     * Reports pay_id, not order_id, which is the same id posted with PaySuccessEvent on success.
     */
    override fun getOrderId(): String = mPayInfoModel.pay_id

    private fun initData(){
        // The account label is set only when SwitchAccountUtils returns an account for this uid.
        // Otherwise the view keeps its layout text.
        SwitchAccountUtils.getChangeAccount(mPayInfoModel.uid)?.run {
            mTvAccount.text = this.accountAndCode
        }
        mTvPayType.setRightDrawableRes(R.drawable.ic_item_arrow_right)
        // For example, amount "12.50" with currency "USD" gives one spanned "12.50 USD" that both
        // the amount and surplus views share.
        val priceBuilder=applyAmountSpans("${mPayInfoModel.amount} ${mPayInfoModel.currency_code}")
        mTvPrice.text=priceBuilder
        mTvSurplusPrice.text=priceBuilder
        mTvOrderInfo.text = mPayInfoModel.order_info
        mTvCashOutType.text = mPayInfoModel.show_cash_out_type
        // Picking a type whose key is not 3 marks only the model with that key as selected. Key 3
        // leaves the current selection as it was.
        payTypeSortDialog= PayTypeSortDialog(this){
            if (3!=it.getTypeKey()){
                if (payTypeList.isNotEmpty()){
                    payTypeList.forEach { model ->
                        model.isSelect=(model.key==it.getTypeKey())
                    }
                }
            }
        }

    }

    /**
     * Starts empty and is handed to the dialog as it stands each time the pay-type row is clicked.
     */
    var payTypeList: List<PayTypeModel> = arrayListOf()
    /**
     * Defaults to 0 when the intent has no "extra_asyn_notify".
     */
    val asyn_notify by lazy { intent.getIntExtra("extra_asyn_notify", 0) }
    private fun initListener(){
        // throttleFirst drops further taps within 500 ms of one that passed. Payment then needs
        // the authority check for this uid to pass and a network connection, and it returns
        // quietly if either fails.
        RxView.clicks(mPtnPay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(onNext = {
            if(!AuthorityUtil.getInstance().hasAuthority(1,mPayInfoModel.uid))return@subscribeWithDispose
            this@CashOrderConfirmActivity.runIfNetworkConnected {mPresenter.pay() }
        },onError={ it.printStackTrace() })


        // The list is set again before every show, so the dialog reflects the latest selection
        // flags.
        RxView.clicks(rltPayType).throttleFirst(500, TimeUnit.MILLISECONDS).subscribeWithDispose(onNext = {
            payTypeSortDialog?.setListData(payTypeList)
            payTypeSortDialog?.show()
        },onError={ it.printStackTrace() })

    }

    override fun onRetryClick() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
        initData()
    }

    override fun hideLoading() {
    }

    override fun showPayInfo(order: PayInfoModel) {
    }

    override fun showBatchPayInfo(model: BatchPayInfoModel) {
    }

    override fun showPayTypes(list: List<PayTypeModel>) {
    }

    /**
     * Any RESULT_OK closes this screen, whatever the request code was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
            finish()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_confirm_cash
    }

    override fun getPayBtn(): PayAnimButton? = mPtnPay

    override fun onPaySuccess(result: ResultBean<PayResultModel>) {
        // Type 2 and pay_id go out before the success screen opens. That screen gets the result
        // data and the same amount-and-currency text shown here.
        PaySuccessEvent.post(2, mPayInfoModel.pay_id)
        CashSuccessActivity.startWithPayResult(this,result.data, "${mPayInfoModel.amount} ${mPayInfoModel.currency_code}")
        // RESULT_OK lets the launching activity see that the payment succeeded.
        setResult(Activity.RESULT_OK)
        finish()

    }

    override fun getPaySuccessHint()=getString(R.string.hint_check_success)

    override fun getPayingHint()=getString(R.string.hint_check_password)

    companion object

}
