/*
 * Shows an ApiException's message on the presenter's view and ends its loading state, so presenter
 * must be assigned before invoke.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.core.error.ApiException

private class ChangePasswordLogoutErrorAction : (ApiException) -> Unit {
    lateinit var presenter: ChangePasswordPresenterImpl
    override fun invoke(e: ApiException) {
        presenter.mView?.showError(e.message)
        presenter.mView?.unloading()
    }
}
