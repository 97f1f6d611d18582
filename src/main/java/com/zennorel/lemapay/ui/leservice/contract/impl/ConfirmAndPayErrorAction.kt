package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

internal class ConfirmAndPayErrorAction : (ApiException) -> Unit {

    private lateinit var presenter: LeOrderDetailImpl

    /**
     * If viewOf returns null, both steps are skipped. Otherwise the error is shown before loading
     * is cleared.
     */
    override fun invoke(it: ApiException) {
        LeOrderDetailImpl.viewOf(presenter)?.showError(it.message)
        LeOrderDetailImpl.viewOf(presenter)?.unloading()
    }

    fun presenter(presenter: LeOrderDetailImpl) {
        this.presenter = presenter
    }

}
