/*
 * Presenter for the role editing dialog. Both methods show a loader and send a request. On success
 * the loader is cleared and the dialog is dismissed; on failure an error is shown and the dialog
 * stays open.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.HandoverRoleDialogContract

class HandoverRoleDialogPresenterImpl :
    BaseMvpBridgePresenterImpl<HandoverRoleDialogContract.View>(), HandoverRoleDialogContract.Presenter {


    /**
     * Sends both id and name through editRole.
     */
    override fun addRole(id: String, name: String) {
        mView?.loading()
        bridgeSubscribe(ApiManager.lemapPayService.editRole(id, name)
            .compose(applyNetworkSchedulers()), {
            mView?.unloading()
            mView?.dismissDialog()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    /**
     * Same flow as addRole: the dialog stays open if the request fails.
     */
    override fun updateRole(name: String) {
        mView?.loading()

        // Only the name is sent, through createRole, with no id.
        bridgeSubscribe(ApiManager.lemapPayService.createRole(name).compose(applyNetworkSchedulers()), {
            mView?.unloading()
            mView?.dismissDialog()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

}
