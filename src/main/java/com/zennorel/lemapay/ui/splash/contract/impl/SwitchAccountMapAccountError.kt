/*
 * Error callback for mapping an account. It shows the message and hides loading through the
 * presenter's view.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import com.zennorel.core.error.ApiException

class SwitchAccountMapAccountError : Function1<ApiException, Unit> {

    lateinit var presenter: SwitchAccountPresenterImpl

    override fun invoke(it: ApiException) {
        presenter.attachedView()?.showError(it.message)
        presenter.attachedView()?.unloading()
    }
}
