/*
 * Takes an ApiException and does nothing, so the error is dropped.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

internal object MessageReadDisposeErrorIgnorer : Function1<ApiException, Unit> {

    override fun invoke(it: ApiException) {

    }
}
