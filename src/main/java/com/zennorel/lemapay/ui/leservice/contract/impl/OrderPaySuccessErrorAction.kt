/*
 * A single shared instance that takes an ApiException and does nothing with it.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

internal object OrderPaySuccessErrorAction : (ApiException) -> Unit {

    override fun invoke(it: ApiException) {
        // Failures are ignored.
    }

}
