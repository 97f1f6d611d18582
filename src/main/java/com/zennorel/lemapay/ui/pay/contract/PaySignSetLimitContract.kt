/*
 * Sets a signing amount limit for an order and product. The view is told only when it succeeds.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object PaySignSetLimitContract {

    interface Presenter : BaseMvpPresenter<View> {

        fun setSignAmount(orderCode: String, productId: String, signAmount: String)
    }

    interface View : BaseMvpView {

        fun setSignAmountSuccess()
    }
}
