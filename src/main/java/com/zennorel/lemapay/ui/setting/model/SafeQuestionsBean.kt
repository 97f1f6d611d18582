package com.zennorel.lemapay.ui.setting.model

/**
 * The state of the security questions ("1" set, "2" under review, "-1" not set) and the questions;
 * for action get_group, the audit group chat (queue_id) that EncryptedAuditImpl opens.
 */
class SafeQuestionsBean(
    var status: String = "",
    var questions: List<ProblemListBean> = emptyList(),
    var queue_id: String? = null
)
