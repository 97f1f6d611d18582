package com.zennorel.lemapay.ui.me.model

/**
 *描述：BillSortModel
 *
 */

data class BillSortModel(
    var type: Int,
    var title: String, //标题
)
