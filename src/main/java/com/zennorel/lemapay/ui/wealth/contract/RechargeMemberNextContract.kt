/*
 * Extends the shared pay contract with ReChargeSubmitResultModel as the view's result type. The
 * presenter loads rates, submits recharges and checks their status, while the view shows rates,
 * currencies and amounts.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.wealth.model.RateModel
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitModel
import com.zennorel.lemapay.ui.wealth.model.ReChargeSubmitResultModel
import com.zennorel.lemapay.ui.wealth.model.RechargeAmountModel
import io.reactivex.Observable

object RechargeMemberNextContract {
    interface Presenter : BasePayContract.Presenter<View> {
        fun loadRate()

        fun getRechargeRate(accountId: String, currency: String)

        /**
         * Returns an Observable instead of reporting through the view, so the caller subscribes
         * and handles the submit result itself. Both currency and rate may be null.
         */
        fun submitRecharge(model: ReChargeSubmitModel, currency: String?, rate: String?): Observable<ResultBean<ReChargeSubmitResultModel>>

        fun checkRechargeStatus(orderID: String, tcpId: String, lemaRemark: String, hasTips: Boolean)
    }

    interface View : BasePayContract.View<ReChargeSubmitResultModel> {
        fun showRate(model: RateModel, type: Boolean)

        fun getCurrencySuccess(list: List<CurrencyModel>)
        fun showRechargeAmount(model: RechargeAmountModel)

        fun getRechargeAmountFail(type: Int, msg: String)
    }
}
