/*
 * Extends the refresh-list contract for RechargeEventModel. The presenter gains getRechargeEvents,
 * which takes a cartType string, and the view gains an onListRefreshed callback.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.member.model.RechargeEventModel

object MemberRechargeActListContract {

    interface Presenter : BaseRefreshContract.Presenter<RechargeEventModel, View> {
        fun getRechargeEvents(cartType: String)
    }

    interface View : BaseRefreshContract.View<RechargeEventModel> {
        fun onListRefreshed()
    }
}
