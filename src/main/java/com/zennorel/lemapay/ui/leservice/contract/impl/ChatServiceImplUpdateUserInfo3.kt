package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

object ChatServiceImplUpdateUserInfo3 : (ApiException) -> Unit {
    /**
     * ApiException is discarded here; nothing is shown or rethrown.
     */
    override fun invoke(it: ApiException) {
    }
}
