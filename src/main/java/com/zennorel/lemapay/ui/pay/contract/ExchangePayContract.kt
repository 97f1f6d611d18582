/*
 * Binds the base pay presenter and view to ExchangePayResultModel and adds no methods of its own.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.pay.model.ExchangePayResultModel

object ExchangePayContract {

    interface Presenter : BasePayContract.Presenter<View> {

    }

    interface View : BasePayContract.View<ExchangePayResultModel> {

    }
}
