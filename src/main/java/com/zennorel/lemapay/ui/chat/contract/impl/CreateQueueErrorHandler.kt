/*
 * Shows a create-queue API error's message on the view, then ends its loading state.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.core.error.ApiException

internal class CreateQueueErrorHandler(private val presenter: ChatDetailPresenterImpl) : (ApiException) -> Unit {
    override fun invoke(it: ApiException) {
        presenter.currentView?.showError(it.message)
        presenter.currentView?.unloading()

    }
}
