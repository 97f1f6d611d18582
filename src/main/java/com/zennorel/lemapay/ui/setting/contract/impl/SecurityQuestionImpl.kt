/*
 * Handles pay-side security settings: removing secret protection, asking whether a pay password is
 * set, and verifying an entered pay password. Each request is registered with addSubscription so
 * it is tied to the presenter's subscription handling. Failures pass through handleHttpError
 * before reaching the view. Verification also drives the view's password dialog through a checking
 * state, a success state and dismissal.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.setting.contract.SecurityQuestionContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class SecurityQuestionImpl : BasePayImpl<Any, SecurityQuestionContract.View>(),
    SecurityQuestionContract.Presenter {

    /**
     * The deletion is requested by calling getSafeQuestions with the "delete" argument.
     */
    override fun deleteSecretProtection() {
        addSubscription(
            ApiManager.userSettingService
                .getSafeQuestions("delete")
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.deleteSecretProtectionSuccess()
                }, {
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                })
        )
    }

    override fun hasPayPassword() {
        addSubscription(
            ApiManager.userSettingService
                .hasPayPassword()
                .compose(applyNetworkSchedulers())
                .subscribe({
                    // A response with code 0 means a pay password exists. Any other code shows the
                    // server's msg and leaves onHasPayPassword uncalled.
                    if(it.code!=0){
                        mView?.showMessage(it.msg)
                    }else{
                    mView?.onHasPayPassword(true)}
                }, {
                    it.handleHttpError {
                        // Error code -10114 is how the absence of a pay password is reported, so
                        // it becomes onHasPayPassword(false) rather than an error.
                        if(it.code==-10114){
                        mView?.onHasPayPassword(false)
                        }else {
                            mView?.showError(it.message)
                        }
                    }
                })
        )
    }

    override fun checkPayPwd(pwd: String) {
        val map = LinkedHashMap<String, String>().apply {
            put("pay_password", pwd)
        }
        mView?.getPasswordDialog()?.showChecking(mView?.getCheckingHint())
        // The request starts only after a 1000 ms timer, so the checking state stays visible for
        // at least a second.
        addSubscription(Observable.timer(1000, TimeUnit.MILLISECONDS)
            .flatMap { ApiManager.payService.checkPayPassword(map) }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                mView?.getPasswordDialog()?.showSuccess(mView?.getPaySuccessHint())
                it
            }
            .delay(1500, TimeUnit.MILLISECONDS)
            .compose(applyNetworkSchedulers())
            .subscribe( {
                mView?.checkPayPswSuccess(pwd)
                mView?.getPasswordDialog()?.dismiss()
            }, {
                // A failed check keeps the dialog open and shows the message through passwordError
                // instead of showError.
                it.handleHttpError {
                    mView?.getPasswordDialog()?.passwordError(it.message)
                }
            })
        )
    }
}
