/*
 * Holds one coupon bill row as Strings; only way_type, status and status_text are var, so just
 * those can change after construction.
 */
package com.zennorel.lemapay.ui.coupon.model

data class MerchantCouponListModel(
    val bill_id: String,
    var way_type: String,
    val coupon_num: String,
    val use_coupon_num: String,
    val coupon_surplus_num: String,
    val coupon_type: String,
    val coupon_type_text: String,//优惠券类型
    val date_text: String,//日期
    var status: String,
    var status_text: String,
    val title: String
)
