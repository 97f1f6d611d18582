package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

internal class ConfirmToPayErrorAction : (ApiException) -> Unit {

    private lateinit var presenter: LeOrderDetailImpl

    /**
     * The view is looked up again for each step, so either step is skipped whenever the view is
     * gone.
     */
    override fun invoke(it: ApiException) {
        presenter.mView?.run { showError(it.message) }
        presenter.mView?.run { unloading() }
    }

    fun presenter(presenter: LeOrderDetailImpl) {
        this.presenter = presenter
    }

}
