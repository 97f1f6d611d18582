/*
 * Pairs a presenter with a view that switches between empty and content layouts. The presenter
 * loads one recharge order, queries records by card and currency, loads recharge amounts and saves
 * an order's detail.
 */
package com.zennorel.lemapay.ui.wealth.contract

import android.content.Context
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.wealth.model.RechargeAmountModel
import com.zennorel.lemapay.ui.wealth.model.RechargeDetailBean

object RechargeDetailContract {

    interface Presenter : BaseMvpPresenter<RechargeDetailContract.View> {
        fun getRechargeDetail(orderNo: String)

        fun queryRechargeRecord(cardNo: String, currency: String)

        fun getRechargeAmount(requestType: Int)

        /**
         * This is the only call that takes a Context, which the caller supplies along with the
         * order number.
         */
        fun saveRechargeDetail(context: Context, orderNo: String)
    }

    interface View : BaseMvpView {
        fun showEmptyLayout()

        fun showRechargeDetail(rechargeResponse: RechargeDetailBean)

        fun showContentLayout()

        /**
         * Both amount callbacks carry a requestType of the same kind that getRechargeAmount takes.
         */
        fun getRechargeAmountSuccess(requestType: Int, rechargeAmountModel: RechargeAmountModel)

        fun getRechargeAmountFail(requestType: Int, msg: String)

    }
}
