/*
 * Defines the MVP pair for the transfer history screen: the presenter loads currencies and
 * records, and the view gets the currencies and the tab to select.
 */
package com.zennorel.lemapay.ui.transfer.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.CurrencyModel

object TransferRecordContract {

    interface View : BaseMvpView {
        fun showTabSelected(postion: Int)

        fun getCurrencySuccess(currencys: MutableList<CurrencyModel>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadRecords()

        fun loadCurrencies()
    }
}
