/*
 * Builds a paged currency list on the shared refresh contract, adding a fetch by type, tmpPid,
 * currency and page, plus selection by position.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.me.model.CurrencyListModel

object CurrencyListContract {

    interface View : BaseRefreshContract.View<CurrencyListModel>

    interface Presenter : BaseRefreshContract.Presenter<CurrencyListModel, View> {

        fun getCurrencyList(type: String, tmpPid: String, currency: String, page: Int)

        fun selectCurrency(position: Int)
    }
}
