/*
 * Accepts an ApiException and returns without acting, so the error is dropped.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

internal object ReceiveSubscribeErrorIgnorer : Function1<ApiException, Unit> {

    override fun invoke(it: ApiException) {

    }
}
