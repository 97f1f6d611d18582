/*
 * Holds a merchant coupon's details as immutable values, with amounts and states kept as strings
 * and nested label/info pairs for the explanation, the info rows and the way type.
 */
package com.zennorel.lemapay.ui.coupon.model

data class MerchantCouponDetailModel(
    val amount: String,
    val amount_text: String,
    val bill_id: String,
    val way_type: String,
    val coupon_type: String,
    val explain: Explain,
    val info_list: List<Info>,
    val limit_amount: String,
    val state: String,
    val status: String,
    val status_text: String,
    val threshold_amount: String,
    val title: String,
    val way_type_text: WayTypeText
) {
    data class Explain(
        val info: String,
        val label: String
    )

    /**
     * Unlike Explain and WayTypeText, each row also carries a key next to its label and info.
     */
    data class Info(
        val info: String,
        val key: String,
        val label: String
    )

    data class WayTypeText(
        val info: String,
        val label: String
    )
}
