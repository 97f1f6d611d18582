/*
 * Handles an API exception by writing one fixed debug line under the chat_dev tag.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import android.util.Log

import com.zennorel.core.error.ApiException

object MessageFaultError : (ApiException) -> Unit {
    override fun invoke(error: ApiException) {
        Log.d("chat_dev","处理消息断层异常")
    }
}
