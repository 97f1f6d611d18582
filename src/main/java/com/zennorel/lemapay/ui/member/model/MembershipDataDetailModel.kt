package com.zennorel.lemapay.ui.member.model

/**
 * A merchant's membership-card figures: all members, new members and the months.
 */
class MembershipDataDetailModel(
    var all_vip_num: String = "",
    var new_vip_num: String = "",
    var info_list: MutableList<MonthAnalysisModel> = mutableListOf()
)
