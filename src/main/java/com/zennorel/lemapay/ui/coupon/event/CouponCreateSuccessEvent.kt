package com.zennorel.lemapay.ui.coupon.event

/**
 * continueCreate true继续创建
 */
class CouponCreateSuccessEvent(val continueCreate: Boolean)
