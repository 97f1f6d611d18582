package com.zennorel.business.emoji.span

import org.greenrobot.eventbus.EventBus

/**
 * A tap on a mention that offers to add the person.
 */
class PersonAddEvent(val user_id: String, val name: String) {
    companion object {
        fun dispatch(id: String, name: String) {
            EventBus.getDefault().post(PersonAddEvent(id, name))
        }
    }
}
