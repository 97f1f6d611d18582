/*
 * Contract for a pay group screen. It loads currencies for a type and user, and withdrawal data
 * for a tmp_pid. replaceCodeModel defaults to true, and getCurrencySuccess takes a
 * replaceCodeModel flag alongside the result.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.wealth.model.WithDrawModel

object PayGroupContract{
    interface Presenter : BaseMvpPresenter<View> {
        fun getCurrencys(type: String, temp_uid: String, replaceCodeModel : Boolean = true)
        fun getWithDrawData(tmp_pid: String)
    }

    interface View : BaseMvpView {
        fun getCurrencySuccess(currencys: CurrencyAllModel,replaceCodeModel : Boolean)
        fun onGetWithDrawDataSuccess(model: WithDrawModel)
    }
}
