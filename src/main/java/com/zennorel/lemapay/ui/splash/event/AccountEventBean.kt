package com.zennorel.lemapay.ui.splash.event

/**
 * Holds an account with its area code; type follows AccountType (1, 2, 3).
 */
data class AccountEventBean(
    var account: String, //账号
    var areaCode: String, //手机区号
    var type: Int, //账号类型
)
