/*
 * Error callback for the account list request. Through the presenter's view it shows the
 * empty-account state and the message, then hides loading.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import com.zennorel.core.error.ApiException

class SwitchAccountGetAccountListError : Function1<ApiException, Unit> {

    lateinit var presenter: SwitchAccountPresenterImpl

    override fun invoke(it: ApiException) {
        presenter.attachedView()?.showAccountEmpty()
        presenter.attachedView()?.showError(it.message)
        presenter.attachedView()?.unloading()
    }
}
