/*
 * Groups a bill's id, state, total and month parameters with two lists of per-currency items.
 */
package com.zennorel.lemapay.ui.wealth.model

data class MyCurrencyBillModel(
    var total: Int,
    var id: String,
    var state: String,
    var guess_params: MonthParamsModel,
    var list: MutableList<MyCurrencyBillItemModel>,
    var origin_list: MutableList<MyCurrencyBillItemModel>
)
