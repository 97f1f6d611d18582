/*
 * Holds one row of a coupon's detail list as three read-only strings.
 */
package com.zennorel.lemapay.ui.coupon.model

data class CouponInfo(
    val info: String,
    val key: String,
    val label: String
)
