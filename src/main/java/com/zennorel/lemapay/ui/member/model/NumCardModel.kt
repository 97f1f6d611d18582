package com.zennorel.lemapay.ui.member.model

/**
 * sum and defined_card are numbers stored as strings, so parse them before comparing.
 */
data class NumCardModel(
    val sum:String, // 已输入尾数
    val defined_card:String, // 	已接收定制卡数量
    val state:String, // 会员状态  3：已开店未设置 2：初始化 1:正常 -1:审核中 -2:审核失败  (不为1不可使用后台设置)
    val card_config:CardConfig // 会员卡信息
)
