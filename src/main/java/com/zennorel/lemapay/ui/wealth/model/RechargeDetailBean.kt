/*
 * Groups a recharge detail, its header info and two info lists, starting null or empty.
 */
package com.zennorel.lemapay.ui.wealth.model

data class RechargeDetailBean(
    var bean: RechargeDetailModel? = null,
    var headInfo: RechargeHeadInfo? = null,
    var hashMap: MutableList<RechargeInfo> = arrayListOf(),
    var hashMapReview: MutableList<RechargeInfo> = arrayListOf(),
)
