package com.zennorel.lemapay.common.mvp

import com.zennorel.core.error.ApiException

/**
 * The simple error handling of a request for bridgeSubscribe: the error layout (when asked for)
 * and the message on the presenter's view.
 */
class SimpleBridgeSubscribe(
    private val presenter: BaseMvpBridgePresenterImpl<*>,
    private val showErrorLayout: Boolean
) : (ApiException) -> Unit {

    override fun invoke(error: ApiException) {
        if (showErrorLayout) {
            presenter.mView?.showErrorLayout()
        }
        presenter.mView?.showError(error.message)
    }
}
