/*
 * Takes an ApiException and does nothing with it.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

internal object OrderPayErrorIgnorer : Function1<ApiException, Unit> {
    override fun invoke(it: ApiException) {

    }
}
