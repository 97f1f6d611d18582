/*
 * Requests city codes and answers on the view with either a list or a bare failure signal that
 * carries no detail.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.leservice.model.CityCodeBean

object CityCodeContract {


    interface View : BaseMvpView {

        fun getCityCodeSuccess(list : List<CityCodeBean>)
        fun getCityCodeFail()
    }

    interface Presenter : BaseMvpPresenter<View> {
        /**
         * Implementing overrides cannot restate a default value, so this is the one every caller
         * gets when city is left out.
         */
        fun getCityCode(city : String = "")
    }
}
