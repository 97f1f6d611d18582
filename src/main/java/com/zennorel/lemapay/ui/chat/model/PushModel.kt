package com.zennorel.lemapay.ui.chat.model

/**
 * 消息数据
 */
data class PushModel(
    var title: String,
    var content: String,
    var label_title: String,
    var label_content: String,
    var datetime: String,
    var jump_link: String,
    var msg_id: String,
    var bill_id: String,
    var service_type: String,
    var type: String,
    var list: MutableList<TransactionModel>,
    var amount_title: String,
)
