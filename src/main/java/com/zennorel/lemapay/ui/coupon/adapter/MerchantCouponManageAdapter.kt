/*
 * Declares an empty class with no supertype or members.
 */
package com.zennorel.lemapay.ui.coupon.adapter

class MerchantCouponManageAdapter
