package com.zennorel.lemapay.ui.setting.model

/**
 * The state of the security questions ("1" set, "2" under review, "-1" not set) and the questions.
 */
class SafeQuestionsBean(
    var status: String = "",
    var questions: List<ProblemListBean> = emptyList()
)
