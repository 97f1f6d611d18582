/*
 * Pairs a presenter that loads a repayment card by uid and bill currency type, or a bill by type
 * and month, with a view. The view shows the month model, a paid-off state, an error or an empty
 * layout.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.wealth.model.CardMonthModel

object RepayCommonCardContract {
    interface Presenter : BaseMvpPresenter<RepayCommonCardContract.View> {
        fun getRepayCard(uid: String, billCurrencyType: Int)
        fun getRepayBill(billType: String, billMonth: String)
    }

    interface View : BaseMvpView {
        fun onBillPaidOff()
        fun showCardMonth(model: CardMonthModel)
        fun showErrorMessage(msg: String)
        fun showEmptyLayout()
    }

    object MyCurrencyBillType
}
