/*
 * Wraps an ImageBean in a new AtPicEvent and hands it straight to EventBusCompat.postEvent.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.im.chat.ImageBean
import com.zennorel.lemapay.util.EventBusCompat

class AtPicEvent(val pic: ImageBean) {
    companion object {
        fun post(pic: ImageBean) {
            EventBusCompat.postEvent(AtPicEvent(pic))
        }
    }
}
