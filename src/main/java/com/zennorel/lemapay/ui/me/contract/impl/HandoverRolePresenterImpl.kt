/*
 * Presenter for the role list screen, covering loading the roles and deleting one. Every request
 * shows a loader first and clears it in both the success and the failure callbacks. The loaded
 * roles are split into fixed and other roles before they reach the view.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.HandoverRoleContract
import com.zennorel.lemapay.ui.me.model.RoleModel

class HandoverRolePresenterImpl : BaseMvpBridgePresenterImpl<HandoverRoleContract.View>(),
    HandoverRoleContract.Presenter {


    override fun delRole(id: String) {
        mView?.loading()
        bridgeSubscribe(ApiManager.lemapPayService.deleteRole(id).compose(applyNetworkSchedulers()), {
            mView?.unloading()
            mView?.delRoleSuccess()
        }, {
            // A server error code of -3 goes to delRoleFailed so the view can handle it
            // separately. Every other error goes to showError.
            handleHttpError(it) { error ->
                when (error.code) {
                    -3 -> mView?.delRoleFailed(error.message)
                    else -> mView?.showError(error.message)
                }
            }
            mView?.unloading()
        })
    }

    override fun getRoleList() {
        mView?.loading()
        bridgeSubscribe(ApiManager.lemapPayService.getRoleList().compose(applyNetworkSchedulers()), {
            val fixedList = ArrayList<RoleModel>()
            val otherRoleList = ArrayList<RoleModel>()
            // Only an is_fixed value of exactly "1" counts as fixed; any other value lands in
            // otherRoleList. Both lists keep the server's order.
            for (item in it.data.list) {
                if (item.is_fixed == "1") {
                    fixedList.add(item)
                } else {
                    otherRoleList.add(item)
                }
            }
            // The pair's first element holds the fixed roles and its second holds the others.
            val pair: Pair<MutableList<RoleModel>, MutableList<RoleModel>> =
                fixedList to otherRoleList

            mView?.unloading()
            mView?.getRoleListSuccess(pair)
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
