/*
 * Lets a presenter fetch the currency list for a tcpId and hand it to the view, which can also
 * show a loading layout.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.CurrencyModel

object RechargeCurrencysContract {

    interface Presenter : BaseMvpPresenter<View> {
        fun getCurrency(tcpId: String)
    }

    interface View : BaseMvpView {
        fun getCurrencySuccess(currencys: List<CurrencyModel>)
        fun showLoadingLayout()
    }
}
