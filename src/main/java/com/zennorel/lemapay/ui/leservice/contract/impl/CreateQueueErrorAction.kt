/*
 * Shows an API error's message and then clears loading on the LeServiceImpl view, skipping each
 * step when viewOf returns null; presenter() must be set first.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.error.ApiException

internal class CreateQueueErrorAction : (ApiException) -> Unit {

    private lateinit var presenter: LeServiceImpl

    override fun invoke(it: ApiException) {
        LeServiceImpl.viewOf(presenter)?.showError(it.message)
        LeServiceImpl.viewOf(presenter)?.unloading()
    }

    fun presenter(presenter: LeServiceImpl) {
        this.presenter = presenter
    }

}
