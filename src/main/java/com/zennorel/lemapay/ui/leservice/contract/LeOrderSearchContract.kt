/*
 * Fetches the order service types for the search screen and hands them to the view as a mutable
 * list of ValueBean; only success is declared.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.leservice.model.ValueBean

object LeOrderSearchContract {


    interface View : BaseMvpView {

        fun getOrderTypeSuccess(serv_type:MutableList<ValueBean>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getOrderType()
    }


}
