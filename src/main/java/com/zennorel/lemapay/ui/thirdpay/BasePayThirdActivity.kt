/*
 * Base activity for third-party payments, holding the PayDataModel that describes the payment and
 * leaving the payment call itself to subclasses through startPay. setupIntent reads the model,
 * taking it from the saved instance state when there is one and from the launching intent
 * otherwise. onSaveInstanceState writes it back so a recreated activity gets the same model. The
 * presenter is a PayThirdPresenterImpl created together with the activity.
 */
package com.zennorel.lemapay.ui.thirdpay

import android.os.Bundle
import com.zennorel.business.mvp.BaseMvpActivity
import com.zennorel.lemapay.ui.thirdpay.contract.PayThirdContract
import com.zennorel.lemapay.ui.thirdpay.contract.impl.PayThirdPresenterImpl
import com.zennorel.lemapay.ui.thirdpay.model.PayNorraRenResultModel
import com.zennorel.lemapay.ui.wealth.model.PayDataModel

/**
 * 三方支付基类
 */
abstract class BasePayThirdActivity : BaseMvpActivity<PayThirdContract.View, PayThirdContract.Presenter>(), PayThirdContract.View {
    companion object {
        /**
         * The same key is used for the launching intent extra and for the saved-state entry, so
         * both sources read the model the same way.
         */
        const val PAY_DATA_MODEL = "pay_data_model"
    }

    protected lateinit var mPayDataModel: PayDataModel

    override var mPresenter: PayThirdContract.Presenter = PayThirdPresenterImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // startPay runs only on first creation, so a recreated activity does not start the payment
        // again.
        if (savedInstanceState == null) {
            startPay()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // mPayDataModel is lateinit, so this throws if setupIntent has not yet assigned it.
        outState.putParcelable(PAY_DATA_MODEL, mPayDataModel)
    }

    override fun setupIntent(savedInstanceState: Bundle?) {
        super.setupIntent(savedInstanceState)
        val intent = intent
        // The saved state comes first, so after recreation the model saved in onSaveInstanceState
        // is used rather than the intent extra.
        mPayDataModel = savedInstanceState?.getParcelable(PAY_DATA_MODEL)
            ?: intent.getParcelableExtra(PAY_DATA_MODEL)
    }

    override fun showPayResult(model: PayNorraRenResultModel) {

    }

    protected fun getPayDataModel() = mPayDataModel

    /**
     * 开始支付
     */
    abstract fun startPay()

}
