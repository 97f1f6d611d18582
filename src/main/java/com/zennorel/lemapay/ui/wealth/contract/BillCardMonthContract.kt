/*
 * Pairs a presenter that fetches a card's monthly bill detail and its repayment data with a view
 * that shows the month model, reports a paid-off bill or shows an error.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.ui.wealth.model.CardMonthModel

object BillCardMonthContract {

    interface Presenter : BaseMvpPresenter<BillCardMonthContract.View> {
        fun getBillDetail(billNo: String, pageNo: String)

        /**
         * tcpId defaults to AccountUtils.getTcpId(), which is evaluated at each call that leaves
         * it out.
         */
        fun getBillBackData(tcpId: String = AccountUtils.getTcpId())
    }

    interface View : BaseMvpView {
        fun onBillPaidOff()

        fun showCardMonth(model: CardMonthModel)

        fun showErrorMessage(msg: String)
    }

    object MyCurrencyBillType
}
