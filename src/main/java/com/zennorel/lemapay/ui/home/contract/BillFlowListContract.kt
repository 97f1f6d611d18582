/*
 * Contract for a paged bill-log list on the shared refresh base. It adds a query by currency, page
 * and optional tag. BillFromType holds the from_type codes 1 and 2.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.home.model.BillLogModel

object BillFlowListContract {
    // 积分账户的流水记录用：from_type  2 贝中心流水  1 钱包
    object BillFromType {
        const val Wallet = 1
        const val LeBei = 2
    }

    interface Presenter : BaseRefreshContract.Presenter<BillLogModel, View> {
        fun getBillFlowList(currency: String, page: Int, billTag: String = "")
    }

    interface View : BaseRefreshContract.View<BillLogModel>
}
