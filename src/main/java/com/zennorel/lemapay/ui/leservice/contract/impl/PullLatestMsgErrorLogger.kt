/*
 * Logs the ApiException's message at debug level under the chat_debug tag, after a pullLatestMsg
 * error prefix.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException
import com.blankj.utilcode.util.LogUtils

internal object PullLatestMsgErrorLogger : Function1<ApiException, Unit> {

    override fun invoke(it: ApiException) {
        LogUtils.d("chat_debug", "pullLatestMsg error ${it.message}")
    }
}
