/*
 * Fetches an O2O order's detail by order code and passes the O2oOrderDetailModel to the view.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.O2oOrderDetailModel

object PayAnotherInfoConstract {

    interface Presenter : BaseMvpPresenter<View> {

        fun requestOrderDetail(orderCode: String)
    }

    interface View : BaseMvpView {

        fun showOrderDetail(order: O2oOrderDetailModel)
    }
}
