/*
 * Checks the user's password and maps the response state to a view callback, with loading shown
 * while the request runs.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.UnlockContract

class UnlockPresenterImpl: BaseMvpBridgePresenterImpl<UnlockContract.View>(), UnlockContract.Presenter{
    override fun verifyPassword(pwd: String) {
        mView?.loading()
        bridgeSubscribe(ApiManager.userSettingService
                .verifyPassword(pwd)
                .compose(applyNetworkSchedulers()),
                {
                    // States -3, -2, -1 and 1 each get their own callback. Any other state only
                    // clears the loading indicator below.
                    when(it.data.state){
                        -3 -> mView?.pwdLock(it.msg, it.data)
                        -2 -> mView?.pwdError(it.msg)
                        -1 -> mView?.showMessage(it.msg)
                        1 -> mView?.verifyPwdSuccess()
                    }
                    mView?.unloading()
                },
                {
                    mView?.showError(it.message)
                    mView?.unloading()
                })
    }
}
