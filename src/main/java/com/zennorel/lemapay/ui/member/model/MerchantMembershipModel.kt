package com.zennorel.lemapay.ui.member.model

/**
 * Counts and amounts are all held as strings, so parse them before doing arithmetic; state is
 * compared as a text code.
 */
data class MerchantMembershipModel(
    val vip_num:String,  // VIP会员数
    val this_month:String,   // 本月充值总额
    val recharge_amount:String, // 累计充值总额
    val yesterday_num:String,   // 近一天新增VIP
    val yesterday_amount:String, // 近一天会员交易额
    val avatar:String,  // 商家头像
    val color:String,  // 商家主题色
    val first_name:String, // 会员卡名称
    val shop_name:String,  // 商家名字
    val state:String, // 会员状态  3：已开店未设置 2：初始化 1:正常 -1:审核中 -2:审核失败  (不为1不可使用后台设置)
    val vip_activity:MutableList<VipActivityModel>, // 营销活动(key是字符串，key值，2充值送余额，3余额预约定投，4积分抵现金，5VIP折扣，6会员升级，7尾数会员卡)
    val card_config:CardConfig, // 权益卡配置
    val agreement_url:String // h5链接
)
