/*
 * Builds on the wallet-pay contract for the transfer screen, adding currency and account queries
 * and a callback to stop refreshing.
 */
package com.zennorel.lemapay.ui.transfer.contract

import com.zennorel.lemapay.ui.home.model.CurrencyModel

object TransferContract {

    interface View : BaseWalletsPayContract.View {
        fun hideRefresh()
        fun showCurrencies(currencies: MutableList<CurrencyModel>)
    }

    interface Presenter : BaseWalletsPayContract.Presenter<View> {
        fun queryCurrencies(account: String, currency: String)
        fun queryAccount(account: String)
    }
}
