/*
 * Presenter that loads the O2O detail of one pay-another order and hands its data to the view. A
 * loading state brackets the request. Both the success path and the error callback clear it.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.pay.contract.PayAnotherInfoConstract

import io.reactivex.functions.Consumer

/**
 * 代付订单详情
 */
class PayAnotherInfoImpl : BaseMvpPresenterImpl<PayAnotherInfoConstract.View>(), PayAnotherInfoConstract.Presenter {

    override fun requestOrderDetail(order_id: String) {
        // Loading is shown before the request is subscribed, so the indicator covers the whole
        // network wait.
        mView?.loading()
        addSubscription(
                ApiManager.lemapPayService.getO2oOrderDetail(order_id)
                        .compose(applyNetworkSchedulers())
                        .subscribe(Consumer { result ->
                            mView?.showOrderDetail(result.data)
                            mView?.unloading()
                        }, Consumer {
                            // On failure, the message, error layout and unloading all sit inside
                            // the handleHttpError callback, so the indicator clears only when that
                            // callback runs.
                            it.handleHttpError {
                                mView?.showError(it.message)
                                mView?.showErrorLayout()
                                mView?.unloading()
                            }
                        })
        )
    }

}
