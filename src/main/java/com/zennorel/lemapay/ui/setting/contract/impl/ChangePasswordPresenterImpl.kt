/*
 * Drives the account password requests for the settings screens through the view's loading state
 * and bridgeSubscribe. Each public call shows loading, issues one request through ApiManager's
 * user setting service, and routes the outcome back to the view. Each onNext and onError handler
 * ends with unloading. checkOldPassword judges success by the state field of the response data,
 * changePwd by the result code, and changePassword chains a first-login reset into a token login
 * whose result passes through loginTransform. resetPassword is only an entry point onto the
 * private changePwd.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import com.zennorel.lemapay.ui.setting.contract.ChangePasswordContract
import com.zennorel.lemapay.ui.splash.contract.impl.loginTransform
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.functions.Function

class ChangePasswordPresenterImpl : BaseMvpBridgePresenterImpl<ChangePasswordContract.View>(),
    ChangePasswordContract.Presenter {

    override fun checkOldPassword(password: String) {

        mView?.loading()
        // The entered password is sent to setPassword unchanged, and the request is composed with
        // the base presenter's applyNetworkSchedulers before subscribing.
        val callback = ApiManager.userSettingService.setPassword(password).compose(applyNetworkSchedulers())
        // Success means the data's state is above zero, so state 1 calls onChangePasswordSuccess
        // while state 0 shows it.msg as an error; the cast throws if data is null or not a
        // CommonStateModel.
        bridgeSubscribe<ResultBean<CommonStateModel>>(callback,
            onNext = {
                if ((it.data as CommonStateModel).state > 0) {
                    mView?.onChangePasswordSuccess()
                } else {
                    mView?.showError(it.msg)
                }
                mView?.unloading()
            },
            onError = {
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

    override fun changePassword(userName: String, newPassword: String, token: String, uid: String) {

        mView?.loading()
        // The reset result is not inspected. The function given to flatMap calls addToken(token, uid,
        // uid) before tokenLogin(token), so tokenLogin is built only after the token is added.
        val callback = ApiManager.userSettingService.firstLoginResetPassword(userName, newPassword, token, uid)
            .flatMap(Function<ResultBean<Any>, Observable<JsonObject>> { LemaPayRetrofitClient.addToken(token, uid, uid)
                ApiManager.userSettingService.tokenLogin(token)})
            .compose(loginTransform())
        // Errors from the reset, the token login or loginTransform all arrive in onError, and a
        // successful Account only triggers onResetPasswordSuccess without its fields being read
        // here.
        bridgeSubscribe<Account>(callback,
            onNext = {
                mView?.onResetPasswordSuccess()
                mView?.unloading()

            },
            onError = {
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

    private fun changePwd(oldPassword: String, newPassword: String) {

        mView?.loading()
        val callback = ApiManager.userSettingService.changePassword(oldPassword, newPassword)
            .compose(applyNetworkSchedulers())
        // Code 0 counts as success and reports onResetPasswordSuccess, while any other code, such
        // as 1, shows the server's msg as a plain message rather than as an error.
        bridgeSubscribe<ResultBean<Any>>(callback,
            onNext = {
                if (it.code != 0) {
                    mView?.showMessage(it.msg)
                } else {
                    mView?.onResetPasswordSuccess()
                }
                mView?.unloading()
            },
            onError = {
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

    /**
     * All of the request handling and view callbacks for this entry point come from changePwd.
     */
    override fun resetPassword(oldPassword: String, newPassword: String) {
        changePwd(oldPassword, newPassword)
    }
}
