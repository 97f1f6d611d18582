/*
 * Runs a two-step password reset: first it asks the server to send a verification code to a phone
 * number, then it submits the filled-in reset form as a string map. Both calls show loading, run
 * with network schedulers, and are registered through addSubscription. A response code of 0 counts
 * as success. Any other code shows the server's msg.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.splash.contract.ForgetPasswordContract

class ForgetPasswordPresenterImpl : BaseMvpPresenterImpl<ForgetPasswordContract.View>(), ForgetPasswordContract.Presenter {


    override fun resetPassword(phone: String, action: String, type: String) {
        mView?.loading()
        addSubscription(
            ApiManager.userSettingService.sendVerificationCode(phone, action, type)
                .compose(applyNetworkSchedulers())
                .subscribe(
                    {
                        // On success the view starts its progress state, which is the countdown
                        // after the code was sent. A non-zero code shows only the message and
                        // leaves progress unchanged.
                        if (it.code != 0) {
                            mView?.showMessage(it.msg)
                        } else {
                            mView?.showProgress(true)
                        }
                        mView?.unloading()
                    },
                    {
                        // The throwable is given to handleHttpError together with a callback that
                        // resets progress and shows the message. Unloading runs after that call in
                        // every case.
                        it.handleHttpError(true) {
                            mView?.showProgress(false)
                            mView?.showError(it.message)
                        }
                        mView?.unloading()
                    }
                )
        )
    }

    override fun submitResetForm(map: Map<String, String>) {
        mView?.loading()
        addSubscription(
            ApiManager.userSettingService.resetForgotPassword(map)
                .compose(applyNetworkSchedulers())
                .subscribe(
                        {
                            if (it.code != 0) {
                                mView?.showMessage(it.msg)
                            } else {
                                // onSuccess fires only when the response code is exactly 0.
                                mView?.onSuccess()
                            }
                            mView?.unloading()
                        },
                        {
                            // The HTTP failure handling matches resetPassword, but there is no
                            // progress state to reset here.
                            it.handleHttpError(true) {
                                mView?.showError(it.message)
                            }
                            mView?.unloading()
                        }
                    )
        )
    }
}
