/*
 * Presenter for a payment sign agreement. requestSign sends closeSign for a sign id, then shows
 * success or the error message. querySign subscribes to an observable that the view itself
 * supplies, then shows the returned sign info. Both methods call loading first and call unloading
 * in each handler.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.pay.contract.PaySignContract
import com.zennorel.lemapay.ui.pay.model.PaySignResultModel

class PaySignPresenterImpl : BasePayImpl<PaySignResultModel, PaySignContract.View>(), PaySignContract.Presenter {

    override fun requestSign(sign_id: String, tempPid: String) {
        mView?.loading()
        var observeble = ApiManager.userSettingService
            .closeSign(sign_id, tempPid)
            .compose(applyNetworkSchedulers())

        bridgeSubscribe(
            observeble,
            onNext = {
                mView?.onSignSuccess()
                mView?.unloading()
            },
            onError = {
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }


    override fun querySign() {
        mView?.loading()

        // The query source comes from the view. If mView is null or getSignObservable returns
        // null, nothing is subscribed, and no handler runs to call unloading.
        mView?.getSignObservable()?.let {
            val observeble=it.compose(applyNetworkSchedulers())

            if(observeble!=null) {
                bridgeSubscribe(
                    observeble,
                    onNext = {
                        mView?.showSignInfo(it.data)
                        mView?.unloading()
                    },
                    onError = {
                        mView?.showErrorLayout()
                        mView?.showError(it.message)
                        mView?.unloading()
                    }
                )
            }
        }

    }

}
