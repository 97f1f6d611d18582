/*
 * Declares the payment-order contract: reading the order needs an auth code and returns a
 * PaymentSequenceModel. Setting it needs the sort string, a password and an auth code, and reports
 * a success flag.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.setting.model.PaymentSequenceModel

interface PaymentSequenceContract {

    interface View : BaseMvpView {
        /**
         * 支付顺序切换成功
         */
        fun onSequenceSet(isSuccess: Boolean)

        /**
         * 获取支付顺序成功
         */
        fun onPaymentSequenceSuccess(info: PaymentSequenceModel)
    }

    interface Presenter : BaseMvpPresenter<View> {


        /**
         * 設置支付順序
         */
        fun setPaymentSequence(sort: String, pwd: String, authCode: String)


        /**
         * 獲取支付順序
         */
        fun getPaymentSequence(authCode: String)
    }
}
