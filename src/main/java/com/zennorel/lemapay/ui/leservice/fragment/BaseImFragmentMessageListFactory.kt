/*
 * Factory that returns a new empty ArrayList of messages on each call.
 */
package com.zennorel.lemapay.ui.leservice.fragment

import com.zennorel.lemapay.im.chat.MessageBean

val messageListFactory: () -> MutableList<MessageBean> = { ArrayList<MessageBean>() }
