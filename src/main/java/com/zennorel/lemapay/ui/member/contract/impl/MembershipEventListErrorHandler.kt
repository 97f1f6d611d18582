/*
 * On an API error, it clears loading and shows the message through the event-list presenter's
 * view.
 */
package com.zennorel.lemapay.ui.member.contract.impl

import com.zennorel.core.error.ApiException

internal class MembershipEventListErrorHandler : (ApiException) -> Unit {

    /**
     * Must be assigned before invoke runs, or the property access throws.
     */
    lateinit var presenter: MemberShipEventListPresenterImpl

    override fun invoke(error: ApiException) {
        presenter.eventListView?.unloading()
        presenter.eventListView?.showError(error.message)
    }
}
