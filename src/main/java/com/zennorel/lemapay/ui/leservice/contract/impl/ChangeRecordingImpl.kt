/*
 * Presenter that loads the change history for one order and hands it to its view. It shows loading
 * first, then subscribes to the leServices history request on network schedulers. Either outcome
 * ends by clearing loading.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.contract.ChangeRecordingContract

class ChangeRecordingImpl: BaseMvpBridgePresenterImpl<ChangeRecordingContract.View>(), ChangeRecordingContract.Presenter {


    override fun getHistoryList(order_id:String) {
        mView?.loading()
        bridgeSubscribe(
            ApiManager
                .leServices
                .getHistoryList(order_id)
                .compose(applyNetworkSchedulers()),
            {
                // On success the response's data goes to the view before loading is cleared; on
                // failure only the error message is passed.
                mView?.getHistoryListSuccess(it.data)
                mView?.unloading()
            },{
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

}
