/*
 * Carries an existence flag, a state code and the matching user info.
 */
package com.zennorel.lemapay.ui.wealth.model

data class CheckRechargeAccountModel(
    val is_exists: Int,
    val state: Int,
    val user_info: UserInfoModel
)
