/*
 * Fits a balance screen's presenter and view to the shared refresh-list contract for BalanceModel,
 * adding no methods.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.member.model.BalanceModel

object BalanceContract {
    interface Presenter : BaseRefreshContract.Presenter<BalanceModel, View>
    interface View : BaseRefreshContract.View<BalanceModel>
}
