/*
 * Implements the H5 authorization presenter with Rx requests from ApiManager.authService. Each
 * request is wrapped in a loading/unloading pair on the attached view, and because mView is
 * nullable, callbacks are dropped when no view is attached.
 */
package com.zennorel.lemapay.plugin.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.plugin.contract.LMAuthH5Contract

class LMAuthH5Impl : BaseMvpBridgePresenterImpl<LMAuthH5Contract.View>(), LMAuthH5Contract.Presenter {

    override fun getLMAuthH5Url(appId: String, scope: String, state: String) {
        mView?.loading()
        // retry(2) resubscribes up to twice after an error, so the URL request gets at most three
        // attempts before onError runs.
        val observable = ApiManager.authService.getLMAuthH5Url(appId, scope, state).retry(2)
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(
            observable = observable,
            onNext = {
                mView?.showH5Page(it.data)
                mView?.unloading()
            },
            onError = {
                mView?.unloading()
                mView?.showError(it.message)
            })
    }

    override fun getLMAuthCode(url: String) {
        mView?.loading()
        // This request has no retry, and the whole ResultBean goes to the view rather than just
        // its data.
        val observable = ApiManager.authService.getLMCodeByUrl(url)
            .compose(applyNetworkSchedulers())

        bridgeSubscribe(
            observable = observable,
            onNext = {
                mView?.showAuthCode(it)
                mView?.unloading()
            },
            onError = {
                mView?.unloading()
                mView?.showErrorWithCode(it.message,it.code)
            })
    }
}
