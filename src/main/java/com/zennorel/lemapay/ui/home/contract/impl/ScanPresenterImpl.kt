/*
 * Presenter for the card-code scan view: both methods send a lemapPayService request on network
 * schedulers and show loading first. On either outcome they call unloading after the view
 * callback.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.ScanCodeContract

class ScanPresenterImpl : BaseMvpBridgePresenterImpl<ScanCodeContract.ScanView>(), ScanCodeContract.ScanPresenter {

    override fun cardCode(code: String) {
        mView?.loading()
        val getBusInfo = ApiManager.lemapPayService.cardCode(code)
                .compose(applyNetworkSchedulers())
        // cardCode reports through the same storedCardCodeURLSuccess and storedCardCodeURLFail
        // callbacks as storedCardCodeURL, so the view handles both replies the same way.
        bridgeSubscribe(getBusInfo, {
            mView?.storedCardCodeURLSuccess(it.data)
            mView?.unloading()
        }, {
            mView?.storedCardCodeURLFail(it.message)
            mView?.unloading()
        })
    }

    override fun storedCardCodeURL(url: String) {
        mView?.loading()
        val getBusInfo = ApiManager.lemapPayService.storedCardCodeURL(url)
                .compose(applyNetworkSchedulers())
        bridgeSubscribe(getBusInfo, {
            mView?.storedCardCodeURLSuccess(it.data)
            mView?.unloading()
        }, {
            mView?.storedCardCodeURLFail(it.message)
            mView?.unloading()
        })
    }
}
