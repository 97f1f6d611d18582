/*
 * Plain holder for one bound account: its type name, nickname and status.
 */
package com.zennorel.lemapay.ui.splash.model

/**
 * 绑定账号DTO
 */
class BindBean(
    type_name: String,
    nickname: String,
    status: Int,
) {
    var type_name: String = type_name
    var nickname: String = nickname
    var status: Int = status
}
