/*
 * Pairs a presenter with a view that shows three separate result models. The presenter offers a
 * recharge by payment type, a recharge by card, and a lookup of a recharge result by serial
 * number.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeModel
import com.zennorel.lemapay.ui.thirdpay.model.PayNorraRenResultModel
import com.zennorel.lemapay.ui.wealth.model.RechargeModel

object RechargeContract {

    interface Presenter : BaseMvpPresenter<RechargeContract.View> {
        fun recharge(cardNumber: String, tcpId: String, amount: String, paymentType: Int,
                     paymentPassword: String)

        /**
         * Unlike recharge, this call takes no paymentType. All amounts at this interface travel as
         * strings.
         */
        fun rechargeWithCard(cardNumber: String, tcpId: String, amount: String, paymentPassword: String)

        fun queryRechargeResult(serialNo: String, userId: String)
    }

    interface View : BaseMvpView {
        fun showRecharge(rechargeResult: RechargeModel)

        fun showStoredRecharge(rechargeResult: StoredRechargeModel)

        fun showPayHuiResult(rechargeResult: PayNorraRenResultModel)
    }
}
