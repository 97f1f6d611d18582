package com.zennorel.lemapay.ui.member.model

/**
 * A member of a merchant's membership card.
 */
class MemberShipListModel(
    var name: String = "",
    var code: String = "",
    var addtime_text: String = "",
    var avatar: String? = null,
    var first_name: String? = null,
    var color: String? = null
)
