/*
 * Handles an API exception by logging its message under the chat_dev debug tag through LogUtils.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException
import com.blankj.utilcode.util.LogUtils

object OperationMessageError : (ApiException) -> Unit {
    override fun invoke(error: ApiException) {
        LogUtils.d("chat_dev", "message operation error = ${error.message}")
    }
}
