/*
 * Event object carrying a coupon id together with its spreadWay value.
 */
package com.zennorel.lemapay.ui.coupon.event

class CouponUpdateEvent(val couponId: String, val spreadWay: String)
