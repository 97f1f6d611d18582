/*
 * Carries merchant profile Strings plus two nested records, each pairing coupon_num with
 * re_coupon_num; every field is an immutable String.
 */
package com.zennorel.lemapay.ui.coupon.model

data class MerchantCouponModel(
    val avatar: String,
    val color: String,
    val end_num: String,
    val first_name: String,
    val not_num: String,
    val seven: Seven,
    val shop_name: String,
    val start_num: String,
    val state: String,
    val thirty: Thirty
) {
    data class Seven(
        val coupon_num: String,
        val re_coupon_num: String
    )

    /**
     * Same fields as Seven but a distinct type, so one cannot be passed where the other is
     * expected.
     */
    data class Thirty(
        val coupon_num: String,
        val re_coupon_num: String
    )
}
