package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

internal class ConfirmToPayErrorAction : (ApiException) -> Unit {

    private lateinit var presenter: LeOrderDetailImpl

    /**
     * The view is looked up again for each step, so either step is skipped whenever viewOf returns
     * null.
     */
    override fun invoke(it: ApiException) {
        LeOrderDetailImpl.viewOf(presenter)?.run { showError(it.message) }
        LeOrderDetailImpl.viewOf(presenter)?.run { unloading() }
    }

    fun presenter(presenter: LeOrderDetailImpl) {
        this.presenter = presenter
    }

}
