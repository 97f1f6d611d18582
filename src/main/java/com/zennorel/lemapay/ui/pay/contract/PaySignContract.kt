/*
 * Pairs a sign request by order and product with a sign query that takes no arguments. The view
 * exposes an Observable of ResultBean<PaySignModel>, shows sign details and is notified on
 * success.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.pay.model.PaySignModel
import com.zennorel.lemapay.ui.pay.model.PaySignResultModel
import io.reactivex.Observable

object PaySignContract {

    interface Presenter : BasePayContract.Presenter<View> {

        fun requestSign(orderId: String, productId: String)

        fun querySign()
    }

    interface View : BasePayContract.View<PaySignResultModel> {

        fun getSignObservable(): Observable<ResultBean<PaySignModel>>

        fun showSignInfo(paySignModel: PaySignModel)

        fun onSignSuccess()
    }
}
