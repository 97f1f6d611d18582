package com.zennorel.lemapay.ui.travel.model

/**
 * 旅游订单详情
 */
data class TravelDetailModel(
        var amount: String,
        var currency_code: String,
        var currency_name: String,
        var order_id: String,
        var pay_amount: String,
        var shop_id: String,
        var order_info: String,
        var discount_amount: String
)
