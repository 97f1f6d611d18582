/*
 * Fetches the service contacts and passes the data to the view, or shows the error message on
 * failure. It never calls unloading, unlike the other presenters here.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.CallServiceContract

class CallServiceImpl : BaseMvpBridgePresenterImpl<CallServiceContract.View>(),CallServiceContract.Presenter{
    override fun getServerContacts() {
        val observable = ApiManager.lemapPayService.getContacts()
                .compose(applyNetworkSchedulers())

        observable.bridgeSubscribe({
            mView?.onServerContactsSuccess(it.data)
        },{
            mView?.showError(it.message)
        })
    }
}
