/*
 * Loads the user's credit state and the max/min amount for a currency for the amount main screen.
 * getUserCreditState wraps its request with loading and unloading and routes errors through
 * handleHttpError. getMaxMinAmount passes its observable to bridgeSubscribe with success and
 * failure callbacks and shows no loading itself. attachedView lets the currency action classes in
 * this package reach mView.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.AmountMainContract

class AmountMainPresenterImpl : BaseMvpBridgePresenterImpl<AmountMainContract.View>(), AmountMainContract.Presenter {

    // Exposes the protected view to the currency callbacks in this package
    internal fun attachedView(): AmountMainContract.View? = mView

    override fun getUserCreditState() {
        mView?.loading()
        addSubscription(ApiManager.userSettingService
                .getUserCreditState()
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.userCreditState(it.data)
                    mView?.unloading()
                }) {
                    it.handleHttpError {
                        mView?.showError(it.message)
                        mView?.unloading()
                    }
                })
    }

    override fun getMaxMinAmount(currency_code: String) {
        val observable = ApiManager.lemapPayService
                .getMaxAmount(currency_code)
                .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable,{ mView?.getMaxMinAmountFinish(it.data) }, {
            // The failure callback passes both the message and the error code to the view.
            mView?.getMaxMinAmountFailed(it.message,it.code)
        })
    }


}
