/*
 * Loads the list of related accounts and logs in as a chosen one, sending the results to the
 * attached view. Both requests switch the view into its loading state first and clear it in both
 * the success and the error callback. Login goes through the shared loginTransform, so the account
 * is stored before loginSuccess is called.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.splash.contract.AccountFailConstract
import com.google.gson.JsonObject
import io.reactivex.Observable

class AccountFailPresenterImpl : BaseMvpBridgePresenterImpl<AccountFailConstract.View>(),
    AccountFailConstract.Presenter {


    override fun fetchAccountList() {
        mView?.loading()
        bridgeSubscribe(
            ApiManager.lemapPayService.getRelationList().compose(applyNetworkSchedulers()),
            {
                mView?.unloading()
                // Loading is hidden before the list is delivered; the error path shows the message
                // first and then hides loading.
                mView?.getAccountListSucces(it.data.list)
            },
            {
                mView?.showError(it.message)
                mView?.unloading()
            }
        )
    }

    override fun loginWithAccount(pid: String, uid: String, token: String) {
        mView?.loading()
        // Login type 1 is passed explicitly, so the login_type preference default in
        // loginTransform is not used here.
        subscribeLogin(ApiManager.userSettingService.selectMember(pid, uid, token), 1)
    }


    /**
     * 登录的方法可以公用，不需要线程切换里面会封装
     */
    private fun subscribeLogin(observable: Observable<JsonObject>, loginType: Int, phone:String="") {
        bridgeSubscribe(observable.compose(loginTransform(loginType)), {
            mView?.loginSuccess(it)
            mView?.unloading()

        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
