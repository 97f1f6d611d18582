/*
 * Handles an amount-increase application. The presenter loads the available currencies, fetches
 * the max and min limits for a chosen currency and submits the application. Each step is a
 * separate network subscription whose result or error goes back to the view.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.ApplyImproveContract
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt

class ApplyImproveImpl : BaseMvpBridgePresenterImpl<ApplyImproveContract.View>(),
    ApplyImproveContract.Presenter {
    override fun applyImprove(
        currency_code: String,
        apply_amount: String,
        reasson: String,
        tmpPid: String
    ) {
        // The four arguments go to submitApply unchanged and in the same order. On success the
        // whole response, not only its data, goes to the view. A failure shows only the message.
        bridgeSubscribe(
            ApiManager.lemapPayService.submitApply(
                currency_code,
                apply_amount,
                reasson,
                tmpPid
            ).compose(applyNetworkSchedulers()),
            onNext = {
                mView?.applyImproveSuccess(it)

            },
            onError = {

                mView?.showError(it.message)
            }
        )
    }

    override fun getCurrencys(type: String, uid: String) {
        // Loading is shown before subscribing, and unloading is called in both onNext and onError,
        // so the indicator clears however the request ends.
        mView?.loading()
        bridgeSubscribe(
            getCurrencysExt(type, uid)
                .compose(applyNetworkSchedulers()),
            onNext = {
                mView?.getCurrencySuccess(it.data.list)
                mView?.unloading()
            },
            onError = {
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }

    override fun improveAmount(currency_code: String, tmpPid: String) {
        // Unlike the other requests, a failure here passes the error code along with the message,
        // so the view can react by code. No loading indicator is used.
        bridgeSubscribe(
            // the second request parameter keeps its default value
            ApiManager.lemapPayService.getMaxAmount(currency_code, tmpPid = tmpPid)
                .compose(applyNetworkSchedulers()),

            onNext = {
                mView?.getMaxMinAmountFinish(it.data)
            },
            onError = {
                mView?.getMaxMinAmountFailed(it.message, it.code)
            })
    }
}
