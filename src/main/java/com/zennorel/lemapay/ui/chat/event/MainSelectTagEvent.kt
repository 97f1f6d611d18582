/*
 * Carries a tab position that defaults to 2, so calling post() with no argument posts
 * MainSelectTagEvent(2).
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.util.EventBusCompat

/**
 * 选中 Tag
 */
data class MainSelectTagEvent(val position: Int = 2) {

    companion object {
        fun post(position: Int = 2) {
            EventBusCompat.postEvent(MainSelectTagEvent(position))
        }
    }

}
