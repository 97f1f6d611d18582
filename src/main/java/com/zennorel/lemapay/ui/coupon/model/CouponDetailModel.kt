/*
 * Holds one coupon's details as read-only values, with its extra rows kept as a list of
 * CouponInfo.
 */
package com.zennorel.lemapay.ui.coupon.model

/**
 * As a data class, equals, hashCode and copy cover all fifteen properties.
 */
data class CouponDetailModel(
    val order_id: String,
    val id: String,
    val status: String,
    val status_text: String,
    val shop_name: String,
    val title: String,
    val sub_title: String,
    val date_text: String,
    val tips_text: String,
    val notice_text: String,
    val state: String,
    val avatar: String,
    val first_name: String,
    val color: String,
    val info_list: List<CouponInfo>
)
