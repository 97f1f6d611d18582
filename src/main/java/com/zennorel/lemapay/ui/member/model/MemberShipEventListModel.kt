package com.zennorel.lemapay.ui.member.model

/**
 * A membership-card event (recharge, joining...) of a merchant's members; order_id opens its bill.
 */
class MemberShipEventListModel(
    var name: String = "",
    var title: String = "",
    var addtime_text: String = "",
    var amount_text: String = "",
    var color: String? = null,
    var amount_color: String? = null,
    var order_id: String = ""
)
