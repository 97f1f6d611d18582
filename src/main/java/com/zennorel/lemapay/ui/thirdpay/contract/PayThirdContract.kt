/*
 * Pairs a view that receives a pay result model with a presenter that checks an online payment's
 * status by order id, taking an optional error tip.
 */
package com.zennorel.lemapay.ui.thirdpay.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.thirdpay.model.PayNorraRenResultModel

object PayThirdContract {
    interface View : BaseMvpView {
        fun showPayResult(result: PayNorraRenResultModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun checkOnlinepayStatus(orderId: String, errTip: String? = "")
    }
}
