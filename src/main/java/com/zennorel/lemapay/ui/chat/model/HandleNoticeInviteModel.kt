package com.zennorel.lemapay.ui.chat.model

/**
 * The answer to agreeing to or refusing an invitation notice: its new state.
 */
class HandleNoticeInviteModel(var state: Int = 0)
