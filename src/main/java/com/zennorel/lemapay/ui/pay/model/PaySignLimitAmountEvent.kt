/*
 * Carries a sign ID with its per-payment and daily limit amounts as strings; post builds one and
 * sends it through EventBusCompat.
 */
package com.zennorel.lemapay.ui.pay.model

import com.zennorel.lemapay.util.EventBusCompat

/**
 * 签约限额事件
 */
data class PaySignLimitAmountEvent(val signId: String, val onceAmount: String, val dayAmount: String) {

    companion object {
        fun post(signId: String, onceAmount: String, dayAmount: String) {
            EventBusCompat.postEvent(PaySignLimitAmountEvent(signId, onceAmount, dayAmount))
        }
    }
}
