/*
 * Error callback for the currency list: it clears loading, then shows the message and the error
 * layout. presenter must be set before invoke, or the lateinit access throws.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.core.error.ApiException

internal class GetCurrencysErrorAction : (ApiException) -> Unit {
    lateinit var presenter :AmountMainPresenterImpl
    override fun invoke(it: ApiException) {
        presenter.attachedView()?.unloading()
        presenter.attachedView()?.showError(it.message)
        presenter.attachedView()?.showErrorLayout()
    }

}
