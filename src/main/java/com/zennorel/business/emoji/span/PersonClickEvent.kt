/*
 * Posts a mention tap on the default EventBus; subscribers receive the id as uid and the name as
 * nickname.
 */
package com.zennorel.business.emoji.span

import org.greenrobot.eventbus.EventBus

/**
 * A tap on a mentioned person.
 */
class PersonClickEvent(val uid: String, val nickname: String) {
    companion object {
        fun dispatch(id: String, name: String) {
            EventBus.getDefault().post(PersonClickEvent(id, name))
        }
    }
}
