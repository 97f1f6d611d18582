/*
 * Drives the payment settings screen: each method starts one RxJava request through ApiManager,
 * registers it with addSubscription, and reports to the nullable mView, so callbacks that arrive
 * after the view is gone are dropped. Two methods share the hasPayPassword request but act on its
 * result differently: one opens fingerprint payment, the other reports a boolean. checkPayPwd runs
 * a timed sequence that takes the password dialog from checking to success to dismissal.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import android.annotation.SuppressLint
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.UserManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.setting.contract.PaySettingContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PaySettingImpl: BasePayImpl<Any,PaySettingContract.View>(),PaySettingContract.Presenter{
    /**
     * 查询是否已设置支付密码，已设置则开启指纹支付
     */
    @SuppressLint("CheckResult")
    override fun checkPayPassword() {
        mView?.loading()
        addSubscription(
            ApiManager.userSettingService
                .hasPayPassword()
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.openFingerprint()
                    mView?.unloading()
                } ,{
                    it.handleHttpError {error ->
                            if (error.code == -10114){
                                mView?.noHasPayPsw()
                            }else{
                                mView?.showError(error.message)
                            }
                            mView?.unloading()
                        }
                })
        )
    }




    @SuppressLint("CheckResult")
    override fun hasPayPassword() {

        // No loading indicator is shown here. A response counts only when its code is 0, and error
        // code -10114 becomes onHasPayPassword(false) rather than an error.
        addSubscription(
            ApiManager.userSettingService
                .hasPayPassword()
                .compose(applyNetworkSchedulers())
                .subscribe({data ->
                    if (data.code!=0){
                        mView?.showMessage(data.msg)
                    }else{
                        mView?.onHasPayPassword(true)
                    }
                } ,{
                    it.handleHttpError {error ->
                            if (error.code != -10114){
                                mView?.showError(error.message)
                            }else{
                                mView?.onHasPayPassword(false)
                            }

                        }
                })
        )

    }
    /**
     * 关闭小额自主支付
     */
    @SuppressLint("CheckResult")
    override fun closeMiniPay(state: Int, token: String?) {
        addSubscription(
            ApiManager.userSettingService.closePay(state, token)
                .compose(applyComputeSchedulers())
                .subscribe({
                    // The cached account is updated before the view is told, so later reads of
                    // currentAccount see the new mini pay state. A null account skips the update,
                    // but the view is still notified.
                    val userInfo = UserManager.instance.currentAccount
                    userInfo?.updateMiniPayState(state)
                    mView?.closeMiniPaySuccess(state)
                },{
                    it.handleHttpError { error ->
                        mView?.showError(error.message)
                    }
                })
        )


    }

    /**
     * 校验支付密码
     */
    @SuppressLint("CheckResult")
    override fun checkPayPwd(pwd: String) {
        val map = mutableMapOf<String, String>()
        map["pay_password"] = pwd
        mView?.getPasswordDialog()?.showChecking(mView?.getCheckingHint())
        // The dialog shows the checking hint, and the request starts after 1000 ms. The success
        // hint appears on the main thread once the request returns. Dismissal then waits a further
        // 1500 ms, so even an instant response takes about 2.5 s to finish.
        addSubscription(Observable.timer(1000,TimeUnit.MILLISECONDS)
            .flatMap { ApiManager.payService.checkPayPassword(map) }

            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                 mView?.getPasswordDialog()?.showSuccess(mView?.getPaySuccessHint())
                it
            }
            .delay(1500,TimeUnit.MILLISECONDS)
            .compose(applyNetworkSchedulers())

            .subscribe({
                mView?.checkPayPswSuccess(pwd)

                mView?.getPasswordDialog()?.dismiss()
            }, {
                // On failure the dialog stays open and shows the error message.
                it.handleHttpError { error ->
                    mView?.getPasswordDialog()?.passwordError(error.message)
                }
        }))
    }


}
