/*
 * Loads the demand order types on request. It shows a loading state, sends the request through
 * applyNetworkSchedulers, and then hands either the data or the error message to the view. Each
 * outcome ends with unloading, so the loading state is cleared either way.
 */
package com.zennorel.lemapay.ui.demand.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.demand.contract.OrderTypeContract

class DemandOrderTypeImpl : BaseMvpBridgePresenterImpl<OrderTypeContract.View>(),
    OrderTypeContract.Presenter {

    override fun loadOrderTypes() {
        // mView is nullable, so with no view attached every view call here is skipped.
        mView?.loading()

        val observable = ApiManager.leServices.getDemandOrderType()
            .compose(applyNetworkSchedulers())

        observable.bridgeSubscribe(
            {
                mView?.showOrderType(it.data)
                mView?.unloading()
            },
            {
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }
}
