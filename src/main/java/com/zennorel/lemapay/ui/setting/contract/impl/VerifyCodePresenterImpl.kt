/*
 * Sends verification codes and checks them, reporting each outcome to the attached view. Both
 * requests use applyNetworkSchedulers and are handed to bridgeSubscribe with a success handler and
 * an error handler; the safe calls on mView skip the callbacks when no view is attached.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.VerifyCodeContract

open class VerifyCodePresenterImpl<V : VerifyCodeContract.View> :
    BaseMvpBridgePresenterImpl<V>(), VerifyCodeContract.Presenter<V> {


    /**
     * Shows no loading state: success gives onSend(true), and failure gives onSend(false) followed
     * by the error message.
     */
    override fun sendCode(phone: String, action:String, type: String) {
        val observable = ApiManager.userSettingService.sendVerificationCode(phone,action, type).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.onSend(true)
        }, {
            mView?.onSend(false)
            mView?.showError(it.message)
        })
    }

    /**
     * unloading is called last on both paths, so the loading state wraps the whole check.
     */
    override fun verifyCode(code: String, account:String,action: String) {
        mView?.loading()
        val observable = ApiManager.userSettingService.checkVerificationCode(code,account ,action).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.onVerifyCode()
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

}
