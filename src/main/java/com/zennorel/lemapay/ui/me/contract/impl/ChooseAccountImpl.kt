/*
 * Switches the signed-in member by calling selectMember with the model's uid and code plus the
 * token. The JSON reply goes through loginTransform with login type 1. The view then receives that
 * result together with the original SwitchAccountModel.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.ChooseAccountContract
import com.zennorel.lemapay.ui.splash.contract.impl.loginTransform
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.google.gson.JsonObject
import io.reactivex.Observable

class ChooseAccountImpl : BaseMvpBridgePresenterImpl<ChooseAccountContract.View>(),
    ChooseAccountContract.Presenter {

    override fun switchRole(model: SwitchAccountModel, token: String) {
        mView?.loading()
        val flow = ApiManager.userSettingService.selectMember(model.uid, model.code, token)
        flow.mapAccount(1, model)
    }

    /**
     * Both callbacks call unloading, which matches the loading call that switchRole makes before
     * this point.
     */
    private fun Observable<JsonObject>.mapAccount(
        loginType: Int,
        switchAccountModel: SwitchAccountModel
    ) {
        // loginTransform(loginType) turns the raw JsonObject stream into the value that
        // switchRoleSuccess receives.
        val flow = this.compose(loginTransform(loginType))
        bridgeSubscribe(flow, {
            mView?.switchRoleSuccess(it, switchAccountModel)
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
