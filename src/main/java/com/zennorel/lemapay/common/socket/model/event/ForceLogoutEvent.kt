/*
 * Posts a type code and a content string on the default greenrobot EventBus, where LOGOUT is the
 * type constant 0.
 */
package com.zennorel.lemapay.common.socket.model.event

import org.greenrobot.eventbus.EventBus

class ForceLogoutEvent(var type: Int, val content: String) {

    companion object {
        const val LOGOUT = 0

        fun post(type: Int, content: String) {
            EventBus.getDefault().post(ForceLogoutEvent(type, content))
        }
    }
}
