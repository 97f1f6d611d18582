/*
 * Function object that writes a debug log line with the ApiException message when a mute-state
 * update fails.
 */
package com.zennorel.lemapay.ui.chat.utils

import com.zennorel.core.error.ApiException
import com.blankj.utilcode.util.LogUtils

internal object MuteStateErrorLogger : (ApiException) -> Unit {
    override fun invoke(it: ApiException) {
        LogUtils.d("helper", " updateMuteState queueId  失败 ${it.message}")
    }
}
