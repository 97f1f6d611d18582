package com.zennorel.lemapay.ui.chat.model

object INoticeType {

    const val TYPE_PAY = 1//微信支付，支付宝支付
    const val TYPE_BEHALF_PAY = 2//代付
    const val TYPE_REFUND = 3//退款
    const val TYPE_TRANSFER = 4//转账
    const val TYPE_RECHARGE = 6//充值
    const val TYPE_WITHDRAWALS = 7//提现
    const val TYPE_PRE_AUTH = 8//预授权
    const val TYPE_REPAYMENT = 9//还款
    const val TYPE_LEBEE_QUOTA = 10//乐呗额度
    const val TYPE_COMPLETE = 11//完成
    const val TYPE_FAN_REVIEW = 12//加好友审核
    const val TYPE_RELATION = 13//亲戚关系
    const val TYPE_LOGIN_NOTICE = 14//登录通知
    const val TYPE_PW_NOTICE = 15//密码通知消息
    const val TYPE_ELSE_PAY =16//其他人代付
    const val TYPE_PARENT =17//亲子卡通知
    const val TYPE_BILLS =18//亲友评分
    const val TYPE_FAN_RELATION =19//老铁关系申请
    /**
     * Out of numeric order; 5, 42 and 43 are unused.
     */
    const val TYPE_ALREADY_BILLS =32//已经还款

    /**
     * These lack the TYPE_ prefix but share the same number space as the types above.
     */
    const val LEBEE_QUOTA_APPLY = 20//申请乐呗额度
    const val SUB = 21//减额
    const val AGREE_SUB_APPLY = 22//同意边际分配
    const val RE_SUB = 23//重新分配
    const val DEL_RELATION = 24//解除关系
    const val LEBEI_WITHDRAW = 25//乐呗提额审核

    const val TYPE_FORCE_OFF_LINE = 26//强制下线
    const val TYPE_DEVICE_APPLY_AUTH = 27//0设备申请授权待处理,1,2
    const val TYPE_TRANSFER_SUCCESS = 28//收款成功
    const val TYPE_REFUND_TRANSFER = 29//退款成功
    const val TYPE_REFUND_LINEOUT = 30//退款中
    const val TYPE_LEBEI_CANCEL = 31//取消乐呗
    const val TYPE_DOCKING = 33//对接通知
    const val TYPE_AGREE = 34//同意
    const val TYPE_EXCHANGE = 35//积分（奖励）兑换乐币
    const val TYPE_UPDATE_PAY_PASSWORD = 36//更新支付密码
    const val TYPE_SECRET_SECURITY = 37//密保设置 消息
    const val TYPE_SIGN_SUCCEED = 38//签约成功 消息
    const val TYPE_CANCEL_SIGN = 39//解除签约 消息
    const val TYPE_OVERDUE_BILLS = 40//账单逾期消息
    const val TYPE_INTEREST_CLEAN = 41//积息自动清零消息
    const val TYPE_SMART_RECHARGE = 44//智能充值消息

    /**
     * Returns the largest value defined here. Raise it when a higher type is added, or the new
     * type exceeds the reported maximum.
     */
    fun getMaxType():Int{
        return TYPE_SMART_RECHARGE
    }
}
