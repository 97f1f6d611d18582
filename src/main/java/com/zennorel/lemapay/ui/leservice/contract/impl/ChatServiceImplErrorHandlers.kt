/*
 * Two handlers that do nothing: an Rx Consumer that drops any Throwable, and a function that drops
 * any ApiException.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException
import io.reactivex.functions.Consumer

object IgnoreThrowable : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}

object IgnoreApiException : (ApiException) -> Unit {
    override fun invoke(error: ApiException) {
    }
}
