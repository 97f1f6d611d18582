/*
 * Fetches the trader's receipt summary and passes its data to the view, or shows the error message
 * if the request fails.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.TraderServiceContract

class TraderServiceImpl : BaseMvpBridgePresenterImpl<TraderServiceContract.View>()
    , TraderServiceContract.Presenter {
    override fun loadReceipts() {
        bridgeSubscribe(ApiManager.lemapPayService.getReceipts().compose(applyNetworkSchedulers())
                , {
            mView?.getReceiptsSuccess(it.data)
        }, {
            mView?.showError(it.message)
        })
    }

}
