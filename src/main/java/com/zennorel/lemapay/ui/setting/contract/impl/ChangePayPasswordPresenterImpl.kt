/*
 * Runs the pay password requests for the settings screen, and the three methods share only the
 * view. Each method shows loading, sends one userSettingService request composed with
 * applyNetworkSchedulers, and registers the subscription through addSubscription. Success handlers
 * branch on the result code: 0 goes to a view callback and anything else shows msg. Failures pass
 * through handleHttpError before unloading.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.setting.contract.ChangePayPasswordContract
import io.reactivex.functions.Consumer

class ChangePayPasswordPresenterImpl : BaseMvpPresenterImpl<ChangePayPasswordContract.View>(), ChangePayPasswordContract.Presenter {

    override fun changePayPassword(oldPassword: String, newPassword: String) {
        mView?.loading()
        addSubscription(ApiManager.userSettingService.resetPayPassword(oldPassword,newPassword)
            .compose(applyNetworkSchedulers())
            .subscribe(Consumer {
                if (it.code != 0) {
                    mView?.showMessage(it.msg)
                } else {
                    mView?.onChangePayPassword()
                }
                mView?.unloading()
            }, Consumer {
                // showError runs only from inside the handleHttpError callback, while unloading
                // follows it unconditionally in this error consumer.
                it.handleHttpError {
                    mView?.showError(it.message)
                }
                mView?.unloading()
            }))
    }
    override fun verifyPayPassword(password: String) {
        mView?.loading()
        // The same password is sent as both arguments of setPayPassword, and success reuses
        // onChangePayPassword, so the view gets the same callback as from changePayPassword.
        addSubscription(ApiManager.userSettingService.setPayPassword(password,password)
                .compose(applyNetworkSchedulers())
                .subscribe(Consumer {
                    if (it.code != 0) {
                        mView?.showMessage(it.msg)
                    } else {
                        mView?.onChangePayPassword()
                    }

                    mView?.unloading()
                }, Consumer {
                    it.handleHttpError {
                        mView?.showError(it.message)
                    }
                    mView?.unloading()
                }))
    }

    override fun resetPayPassword(password: String) {
        mView?.loading()
        // Both outcomes of checkPayPassword can reach onChangePayPasswordFail: code 0 passes code
        // 0 with an empty message, an HTTP error passes its own code and message, and a nonzero
        // result code instead shows msg.
        addSubscription(ApiManager.userSettingService.checkPayPassword(password)
                .compose(applyNetworkSchedulers())
                .subscribe(Consumer {
                    if (it.code != 0) {
                        mView?.showMessage(it.msg)
                    } else {
                        mView?.onChangePayPasswordFail(it.code,"")
                    }
                    mView?.unloading()
                }, Consumer {
                    it.handleHttpError {
                        mView?.onChangePayPasswordFail(it.code,it.message)
                    }
                    mView?.unloading()
                }))
    }

}
