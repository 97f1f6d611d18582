/*
 * Immutable record of thirteen non-null string fields, with equality, hashing, copy and toString
 * generated from all of them.
 */
package com.zennorel.lemapay.ui.chat.model

data class InviteNoticeDetailModel(
    val uid: String,
    val code: String,
    val type: String,
    val type_text: String,
    val nickname: String,
    val name: String,
    val opt_name: String,
    val addtime: String,
    val status: String,
    val status_text: String,
    val first_name: String,
    val avatar: String,
    val color: String,
)
