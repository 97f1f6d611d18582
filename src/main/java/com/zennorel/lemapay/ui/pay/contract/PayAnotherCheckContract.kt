/*
 * A check step for paying on someone else's behalf. The presenter submits id, product, type, token
 * and an optional password, and the view receives a PayAnotherResultModel.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.pay.model.PayAnotherResultModel

object PayAnotherCheckContract {

    interface Presenter : BaseMvpPresenter<View> {
        fun checkPayAnother(
            id: String,
            productId: String,
            type: String,
            pwd: String?,
            token: String
        )
    }

    interface View : BaseMvpView {
        fun showCheckResult(data: PayAnotherResultModel)
    }
}
