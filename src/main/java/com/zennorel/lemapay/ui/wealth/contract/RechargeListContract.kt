/*
 * Builds on BaseRefreshContract for a refreshable list of RechargeListModel items and adds a load
 * call by type and page.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.wealth.model.RechargeListModel

object RechargeListContract {

    object RechargeType

    interface View : BaseRefreshContract.View<RechargeListModel> {
    }

    interface Presenter : BaseRefreshContract.Presenter<RechargeListModel, View> {
        fun loadRechargeList(type: Int, page: String)
    }
}
