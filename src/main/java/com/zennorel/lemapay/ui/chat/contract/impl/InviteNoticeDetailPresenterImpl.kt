/*
 * Handles an offline invite notice for a bill. It has two calls: one fetches the notice details
 * and one submits an action on it. Both show loading first and subscribe directly through
 * addSubscription rather than bridgeSubscribe. Both hide loading on success and on failure. Errors
 * go through handleHttpError, and only the action call treats one error code specially.
 */
package com.zennorel.lemapay.ui.chat.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.chat.contract.InviteNoticeDetailContract

class InviteNoticeDetailPresenterImpl : BaseMvpBridgePresenterImpl<InviteNoticeDetailContract.View>()
        , InviteNoticeDetailContract.Presenter {
    override fun handleOffLine(bill_id: String, pid: String, action: String) {
        mView?.loading()
        addSubscription(ApiManager.lemapPayService
                .getHandleSub(bill_id, pid, action)
                .compose(applyNetworkSchedulers())
                .subscribe({ retBean ->
                    mView?.handleOffLineSuccess(retBean.data)
                    // Loading is hidden only after the view has received the result.
                    mView?.unloading()
                }, { e ->
                    e.handleHttpError {
                        // An error with code -8 gets its own failure callback instead of a generic
                        // message.
                        if (it.code == -8) {
                            mView?.handleOffLineFail()
                        } else {
                            mView?.showError(it.message)
                        }
                    }
                    // This runs after handleHttpError has returned, whichever branch was taken, so
                    // loading is hidden for every failure.
                    mView?.unloading()
                })
        )
    }

    override fun loadOffLineDetail(billId: String) {
        mView?.loading()
        addSubscription(ApiManager.lemapPayService
                .getInviteNoticeDetail(billId)
                .compose(applyNetworkSchedulers())
                .subscribe({ retBean ->
                    mView?.offLineDetailSuccess(retBean.data)
                    mView?.unloading()
                }, { e ->
                    e.handleHttpError {
                        mView?.showError(it.message)
                    }
                    // The detail load hides loading after reporting any error, in the same way as
                    // the action call.
                    mView?.unloading()
                })
        )
    }

}
