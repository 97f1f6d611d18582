/*
 * Pairs a payment view with its presenter. The presenter loads currencies, user credit state and
 * amount limits, and submits a payment for a currency. The view receives currencies, payment data,
 * credit state and amount limits.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel
import com.zennorel.lemapay.ui.me.model.MePayDataModel
import com.zennorel.lemapay.ui.me.model.UserCreditState

object MePayContract {

    interface View : BaseMvpView {
        fun getCurrencySuccess(currencys: List<CurrencyModel>)
        fun showMePayData(data: MePayDataModel)
        fun userCreditState(model: UserCreditState)
        fun getMaxMinAmountFinish(model: MaxMinAmountModel)

        /**
         * Failure callback for the amount-limit load, carrying a tip message and a numeric code;
         * success goes to getMaxMinAmountFinish.
         */
        fun getMaxMinAmountFailed(tip: String, code: Int)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun loadCurrencies()
        fun submitMePay(currency: String)

        fun getUserCreditState()

        fun loadMaxMinAmount(currency: String)
    }
}
