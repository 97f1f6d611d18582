/*
 * Fetches frozen-authorization data for an order and routes the outcome to the view. A successful
 * payload goes to showAuthorizationResult, an unsuccessful one sends the response msg to
 * showAuthorizationFailure, and request errors pass through handleHttpError to showError.
 */
package com.zennorel.lemapay.ui.authorization.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.authorization.contract.PreAuthorizationInfoContract

class PreAuthorizationInfoImpl : BaseMvpPresenterImpl<PreAuthorizationInfoContract.View>(),
    PreAuthorizationInfoContract.Presenter {

    override fun loadAuthorizationInfo(orderId: String, tmpId: String) {
        // Every callback reaches the view through mView?., so once the view is null the result is
        // dropped.
        addSubscription(ApiManager.payService.getFrozenAuthorization(orderId, tmpId)
            .compose(applyNetworkSchedulers())
            .subscribe({
                // Success is judged by the data payload's own isSuccess, not by the outer
                // response.
                if (it.data.isSuccess()) {
                    mView?.showAuthorizationResult(it.data)
                } else {
                    mView?.showAuthorizationFailure(it.msg)
                }
            },
                {
                    it.handleHttpError { error ->
                        mView?.showError(error.message)
                    }
                }))
    }
}
