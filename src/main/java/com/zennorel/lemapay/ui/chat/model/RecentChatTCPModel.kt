package com.zennorel.lemapay.ui.chat.model

/**
 *    desc   : 最近会话对象
 */
class RecentChatTCPModel(
    var queue_id: String,
    var title: String,
    var avatar: String,
    var version: Int
) {

}
