package com.zennorel.lemapay.ui.merchant.model

import org.greenrobot.eventbus.EventBus

/**
 * A picture removed in the full-screen viewer; the review screen drops it from its list.
 */
class RemoveImageEvent(val position: Int) {
    companion object {
        fun post(position: Int) {
            EventBus.getDefault().post(RemoveImageEvent(position))
        }
    }
}
