/*
 * Reads and updates a role's permission modules. getAuthSetting fetches the role, reparses its
 * data as a JSON object and wraps it in a Purview along with the current account id.
 * setAuthSetting sends a modules string and tells the view whether the change to a given
 * FundSettingView succeeded.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.AccountUtils
import com.zennorel.lemapay.common.database.model.Purview
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.AuthSettingContract
import com.zennorel.lemapay.ui.me.weight.FundSettingView
import com.blankj.utilcode.util.LogUtils
import org.json.JSONObject

class AuthSettingPresenterImpl : BaseMvpBridgePresenterImpl<AuthSettingContract.View>(),
    AuthSettingContract.Presenter {


    override fun setAuthSetting(
        fundSettingView: FundSettingView,
        role_id: String,
        modules: String,
        checked: Boolean
    ) {
        // The FundSettingView and the checked flag are not sent to the server. They are handed
        // back on both outcomes so the view can keep or revert that control. unloading is called
        // either way, although this method never calls loading.
        bridgeSubscribe(
            ApiManager.lemapPayService.updateRole(role_id, modules).compose(
                applyComputeSchedulers()
            ),
            onNext = {
                mView?.setAuthSettingSuccess(fundSettingView, checked)
                mView?.unloading()
            },
            onError = {
              mView?.setAuthSettingFail(fundSettingView, checked)
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }

    override fun getAuthSetting(role_id: String) {
        mView?.loading()
        // The data is turned into text and parsed again as a JSONObject. If that text is not a
        // JSON object, the map step fails and the error reaches onError, which clears the loading
        // indicator.
        bridgeSubscribe(
            ApiManager.lemapPayService.getRole(role_id)
                .map { JSONObject(it.data.toString()) }
                .compose(applyComputeSchedulers()),

            onNext = {
              LogUtils.d("devlog","get="+it)
                mView?.getAuthSettingSuccess(Purview(it ,AccountUtils.getTcpId()))
                mView?.unloading()
            },
            onError = {
                mView?.showError(it.message)
                mView?.unloading()
            }
        )

    }
}
