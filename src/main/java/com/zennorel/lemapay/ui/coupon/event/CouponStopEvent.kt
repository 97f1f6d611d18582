/*
 * Event object carrying only the id of the coupon it concerns.
 */
package com.zennorel.lemapay.ui.coupon.event

class CouponStopEvent(val couponId: String)
