package com.zennorel.lemapay.ui.me.model

/**
 * 描述：BillFlowListModel
 */

data class BillFlowListModel (
    var count_months: CountMonth,
    var list: MutableList<BillOrderItemModel>,
)
