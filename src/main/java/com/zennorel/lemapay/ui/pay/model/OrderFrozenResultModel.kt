package com.zennorel.lemapay.ui.pay.model

/**
 * Description:订单冻结成功实体数据
 **/
data class OrderFrozenResultModel(
    val bill_id: String,
    val tmp_id: String,
    val display_amount: String,
    val display_frozen_amount: String,
    val subject: String
)
