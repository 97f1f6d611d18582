/*
 * Loads one O2O order by id and passes either the detail or the error code and message to the
 * view, showing loading while the request runs.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.O2oOrderDetailContract

class O2oOrderDetaiImpl : BaseOrderImpl<O2oOrderDetailContract.View>(), O2oOrderDetailContract.Presenter {


    override fun loadOrderDetail(order_id: String) {

        mView?.loading()
        bridgeSubscribe(ApiManager.lemapPayService.getO2oOrderDetailById(order_id)
                .compose(applyNetworkSchedulers())
                , onNext = {
           mView?.showOrderDetail(it.data)
            mView?.unloading()
        }, onError = {
            it.handleHttpError {
                // Here unloading is inside the handleHttpError block, so on failure the indicator
                // closes only when that block runs.
                mView?.showOrderError(it.code,it.message)
                mView?.unloading()
            }
        })
    }
}
