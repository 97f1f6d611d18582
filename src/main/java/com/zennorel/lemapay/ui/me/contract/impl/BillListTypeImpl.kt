/*
 * Fetches the bill menu on compute schedulers and passes its data unchanged to the view. On
 * failure it shows the error message and calls unloading.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.BillListTypeContract

class BillListTypeImpl : BaseMvpBridgePresenterImpl<BillListTypeContract.View>(),
    BillListTypeContract.Presenter {

    override fun getBillMenu() {
        val flow = ApiManager.lemapPayService.getBillMenu()
            .compose(applyComputeSchedulers())
        bridgeSubscribe(flow, { mView?.getBillMenuSuccess(it.data) }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
