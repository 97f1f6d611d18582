/*
 * Presenter that loads server contacts through ApiManager.lemapPayService and hands them to the
 * view, showing loading before the request and unloading when it ends.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.PayPasswordServiceContract

class PayPasswordServiceImpl :
    BaseMvpBridgePresenterImpl<PayPasswordServiceContract.View>(),
    PayPasswordServiceContract.Presenter {

    override fun getServerContacts() {
        mView?.loading()
        bridgeSubscribe(
            ApiManager.lemapPayService.getContacts().compose(applyNetworkSchedulers()),
            {
                mView?.onServerContactsSuccess(it.data)
                mView?.unloading()
            }, {
                mView?.showErrorLayout()
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }
}
