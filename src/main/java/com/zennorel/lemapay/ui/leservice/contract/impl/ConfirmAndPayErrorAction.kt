package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

internal class ConfirmAndPayErrorAction : (ApiException) -> Unit {

    private lateinit var presenter: LeOrderDetailImpl

    /**
     * If the view is gone, both steps are skipped. Otherwise the error is shown before loading
     * is cleared.
     */
    override fun invoke(it: ApiException) {
        presenter.mView?.showError(it.message)
        presenter.mView?.unloading()
    }

    fun presenter(presenter: LeOrderDetailImpl) {
        this.presenter = presenter
    }

}
