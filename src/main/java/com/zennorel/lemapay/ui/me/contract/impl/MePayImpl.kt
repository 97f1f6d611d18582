/*
 * Presenter for the pay screen: each method sends one request through applyNetworkSchedulers and
 * passes the result to the view, which may be detached since every call uses mView?. Only
 * getUserCreditState drives the loading indicator and registers its own subscription; the other
 * three go through bridgeSubscribe and show no loading state.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.MePayContract
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt

class MePayImpl : BaseMvpBridgePresenterImpl<MePayContract.View>(), MePayContract.Presenter {

    override fun getUserCreditState() {
        // Loading is shown before subscribing so the indicator covers the whole request; both the
        // success and the error branch call unloading to close it.
        mView?.loading()
        val subscribe = ApiManager.userSettingService.getUserCreditState()
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.userCreditState(it.data)
                    mView?.unloading()
                }, { it.handleHttpError {
                    mView?.showError(it.message)
                    mView?.unloading()
                }})
        addSubscription(subscribe)
    }

    override fun loadMaxMinAmount(type: String) {
        bridgeSubscribe(
                observable = getCurrencysExt(type).compose(applyNetworkSchedulers()) ,
                onNext = {
                    mView?.getCurrencySuccess(it.data.list)
                }, onError = {
            mView?.showError(it.message)
        })
    }

    override fun submitMePay(currency_code: String) {

        // Fetches the maximum amount for the given currency code and, unlike the other methods,
        // passes the error code as well as the message on failure.
        bridgeSubscribe(
                observable = ApiManager.lemapPayService.getMaxAmount(currency_code) .compose(applyNetworkSchedulers()) ,
                onNext = {
                    mView?.getMaxMinAmountFinish(it.data)
                }, onError = {
            mView?.getMaxMinAmountFailed(it.message, it.code)
        })
    }

    override fun loadCurrencies() {
        bridgeSubscribe(
                observable = ApiManager.lemapPayService.getPayStat() .compose(applyNetworkSchedulers()) ,
                onNext = {
                    mView?.showMePayData(it.data)
                }, onError = {
                    mView?.showError(it.message)
                })
    }
}
