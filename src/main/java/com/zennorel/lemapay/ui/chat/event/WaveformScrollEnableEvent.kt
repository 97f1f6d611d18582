/*
 * Tells subscribers whether the waveform should respond to scrolling; post wraps the flag and
 * hands it to EventBusCompat.
 */
package com.zennorel.lemapay.ui.chat.event

import com.zennorel.lemapay.util.EventBusCompat

/**
 * 控制波形图是否响应滑动
 */
class WaveformScrollEnableEvent(val isEnabled: Boolean) {
    companion object {
        @JvmStatic
        fun post(enable: Boolean) {
            EventBusCompat.postEvent(WaveformScrollEnableEvent(enable))
        }
    }
}
