/*
 * Callable on an API exception; its body discards the error entirely.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

object AtMessageCountError : (ApiException) -> Unit {
    override fun invoke(error: ApiException) {

    }
}
