/*
 * Presenter that loads the complaint types from lemapPayService and hands their list to the view,
 * or signals failure and shows the error message.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.chat.contract.ComplaintContract

class ComplaintImpl : BaseMvpBridgePresenterImpl<ComplaintContract.View>(), ComplaintContract.Presenter {

    override fun loadComplaintTypes() {
        mView?.loading()
        val flowable = ApiManager.lemapPayService.getComplaintTypes()
        bridgeSubscribe(flowable.compose(applyNetworkSchedulersF()), {
            mView?.getComplaintTypeListSuccess(it.data.list)
            mView?.unloading()
        }, {
            mView?.getComplaintTypeListFail()
            mView?.showError(it.message)
            // Both branches end with unloading, so the loading state set at the start is cleared
            // after success or failure.
            mView?.unloading()
        })
    }
}
