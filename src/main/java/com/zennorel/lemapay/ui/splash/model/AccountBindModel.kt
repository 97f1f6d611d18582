/*
 * Holds an account's binding status and identity. isBind is true only when binding equals 1.
 */
package com.zennorel.lemapay.ui.splash.model

/**
 * 获取邮箱/手机号绑定状态model
 */
data class AccountBindModel(
    val binding: Int,
    val phone_area_code: String,
    val account: String,
    val login_type: Int,
    var msg: String,
    var isForgetPsw: Boolean,
) {

    val isBind: Boolean
        get() = binding == 1
}
