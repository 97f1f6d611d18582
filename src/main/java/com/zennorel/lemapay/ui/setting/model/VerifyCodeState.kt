/*
 * Gathers six constant string tokens, one per verification-code scene named in the comments, so
 * every caller shares one spelling.
 */
package com.zennorel.lemapay.ui.setting.model

object VerifyCodeState {

    // 注册
    const val SMS_REG = "reg"
    // 登录
    const val SMS_LOGIN = "login"
    // 忘记登录密码
    const val SMS_FORGET_PWD = "forget_pwd"
    // 编辑支付密码
    const val SMS_EDIT_PAY_PWD = "edit_pay_pwd"
    // 修改手机号
    const val CHANGE_PHONE_NUM = "change_phone_num"
    // 第一次登录
    const val FIRST_LOGIN = "first_login"
}
