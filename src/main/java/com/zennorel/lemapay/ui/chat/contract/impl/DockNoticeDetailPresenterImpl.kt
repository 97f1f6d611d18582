/*
 * Presenter for the dock notice screen. Each method shows the view's loading state and makes one
 * lemapPayService request on the network schedulers. The request is registered through
 * addSubscription, and the result goes back to the view as data or as an error message. The
 * loading state is cleared on both the success path and the error path.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.chat.contract.InviteDockContract

class DockNoticeDetailPresenterImpl: BaseMvpBridgePresenterImpl<InviteDockContract.View>(),
    InviteDockContract.Presenter {
    /**
     * Fetches the notice for billId and passes its data to relationDetailSuccess.
     */
    override fun handleOffLine(billId: String) {
        mView?.loading()
        addSubscription(
            ApiManager.lemapPayService.getDockNoticeDetail(billId)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.relationDetailSuccess(it.data)
                    mView?.unloading()
                },{
                    handleHttpError(it){
                        mView?.showError(it.message)
                    }
                    mView?.unloading()
                })
        )
    }

    override fun loadRelationDetail(bill_id: String, pid: String, action: String) {
        mView?.loading()
        addSubscription(
            ApiManager.lemapPayService
                .getAuditRelation(
                    bill_id,
                    pid,
                    action
                )
                .compose(applyNetworkSchedulers())
                .subscribe({
                    // The audit-relation result for bill_id, pid and action is delivered through
                    // handleOffLineSuccess.
                    mView?.handleOffLineSuccess(it.data)
                    mView?.unloading()
                },{
                    handleHttpError(it){
                        // Code -8 gets its own view callback instead of a message; every other
                        // error code shows the error text.
                        if (it.code== -8){
                            mView?.handleOffLineFail()
                        }else{
                            mView?.showError(it.message)
                        }
                    }
                    mView?.unloading()
                })
        )
    }
}
