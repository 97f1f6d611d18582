/*
 * Sends an invite request for the given uid through the user settings service and passes the
 * server's message to the attached view on success.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.InviteOffLineConfirmContract

class InviteOffLineConfirmPresenterImpl : BaseMvpPresenterImpl<InviteOffLineConfirmContract.View>(), InviteOffLineConfirmContract.Presenter {
    override fun confirmInvite(uid: String) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.sendSubInvite(uid)
                .compose(applyNetworkSchedulers())
                .subscribe({it ->
                    mView?.sendInviteSuccess(it.msg)
                    mView?.unloading()
                }, {
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                    // Clears the loading state set before the request on failure as well as on
                    // success.
                    mView?.unloading()
                }))
    }
}
