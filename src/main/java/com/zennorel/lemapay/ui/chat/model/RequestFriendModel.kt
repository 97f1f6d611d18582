package com.zennorel.lemapay.ui.chat.model

/**
 * 朋友列表请求
 */
data class RequestFriendModel(
    val list: List<FriendModel>,
    val unread_count: Int,
    val total: Int
)
