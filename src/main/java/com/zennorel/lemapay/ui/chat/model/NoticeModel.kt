package com.zennorel.lemapay.ui.chat.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A list entry whose adapter item type is derived from type.
 */
data class NoticeModel(
    var msg_id: String,      // id
    var uid: String,  //  用户uid
    var type: Int, // 消息类型
    var send_type: String, // 消息来源（平台/您）
    var content: String,    //  消息内容
    var push_data: PushModel,     // 解析内容结构
    var readcount: Int,    // 已读数量
    var delcount: Int,    // 已删除数量
    var addtime: String,    // 消息添加时间
    var uptime: String,    // 消息更新时间
    var readtime: String,    // 已读时间
    var action: Int,    // 是否置顶，1=已置顶
    var is_red: Int,   // 1=已读
    var pid: String,  // 好友/群聊pid
    var name: String,   //  群聊名称
    var is_relation: Int  ///是否已经好友或加入群聊 1=是
) : MultiItemEntity {
    // 超出已知类型范围的消息统一归为 -255
    override fun getItemType(): Int =
        if (type <= INoticeType.getMaxType()) {
            // Only types above maxType become -255; zero or negative types pass through unchanged
            // as their own item type.
            type
        } else -255
}
