/*
 * Presenter that confirms a docking invite through affirmInvite. A loader stays up until either
 * callback runs, and the server message is passed to the view on success.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.InviteDockingConfirmContract

class InviteDockingConfirmImpl :
    BaseMvpPresenterImpl<InviteDockingConfirmContract.View>(), InviteDockingConfirmContract.Presenter {

    override fun sendInvite(groups: String, account_uid: String, invite_uid: String) {
        mView?.loading()
        addSubscription(
            ApiManager.userSettingService.affirmInvite(groups,account_uid,invite_uid)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.sendInviteSuccess(it.msg)
                    mView?.unloading()
                }, {
                    // Failures reach the view through sendInviteFail instead of the generic
                    // showError.
                    handleHttpError(it) { error ->
                        mView?.sendInviteFail(error.message)
                    }
                    mView?.unloading()
                })
        )
    }
}
