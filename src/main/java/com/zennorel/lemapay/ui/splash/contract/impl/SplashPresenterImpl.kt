/*
 * Decides where the splash screen goes next. On first launch it waits 2 seconds and opens the
 * guide. Otherwise it tries a token login with the stored account first, then with a token saved
 * under MULTI_USER. If neither exists, it waits 2 seconds and opens login. checkVersion is
 * separate: it asks the server whether an update exists and calls unloading on both outcomes.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import android.text.TextUtils
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.common.SchemeMainActivity
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.common.http.LemaPayRetrofitClient
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.APIERROR
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.splash.contract.SplashContract
import com.blankj.utilcode.util.SPUtils
import io.reactivex.Observable
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class SplashPresenterImpl : BaseMvpBridgePresenterImpl<SplashContract.View>(), SplashContract.Presenter {

    override fun autoLogin() {
        // The default is true, so an install with no saved key shows the guide.
        if (SPUtils.getInstance().getBoolean("sp_welcome", true)) {//显示引导页
            addSubscription(
                    Observable.timer(2, TimeUnit.SECONDS)
                            .compose(applyNetworkSchedulers())
                            .subscribe({
                                // The flag is cleared only inside the timer callback, after the
                                // 2-second wait.
                                SPUtils.getInstance().put("sp_welcome", false)
                                mView?.gotoGuide()
                            }, {}))
        } else {
            val account = LemaPayApplication.getInstance().getAccount()
            val userH5Json = SPUtils.getInstance().getString(SchemeMainActivity.MULTI_USER)
            if (account != null && !TextUtils.isEmpty(account.token)) {
                // The stored credentials go to the HTTP client before the token login request is
                // built.
                LemaPayRetrofitClient.addToken(account.token, account.userId, account.tcp_uid)
                addSubscription(ApiManager.userSettingService.tokenLogin(account.token)
                        .compose(loginTransform())
                        .subscribe({
                            mView?.onTokenLoginSuccess(it)
                        }, {
                            handleHttpError(it, false) {
                                // These codes send the user to login and clear the cached account.
                                // Any other error reports autoLoginFail instead. showError runs in
                                // both branches.
                                if (it.code == 4001 || it.code == APIERROR.loginConflictCode || it.code == APIERROR.accountFailCode || it.code == APIERROR.forcedLogoutCode) {
                                    mView?.gotoLogin()
                                    Account.clearDiskCache()
                                } else {
                                    mView?.autoLoginFail()
                                }
                                mView?.showError(it.message)
                            }
                        }))
            } else if (userH5Json.isNotEmpty()) {   //使用 MULTI_USER 中保存的 token 登录
                // The entry is emptied before it is parsed, so the saved value is used at most
                // once, even if that login fails.
                SPUtils.getInstance().put(SchemeMainActivity.MULTI_USER, "")
                val jsonObject = JSONObject(userH5Json)
                // optString gives an empty string when the object has no token key.
                val h5Token = jsonObject.optString("token")
                LemaPayRetrofitClient.removeToken()//删除旧的token
                addSubscription(ApiManager.userSettingService.tokenLogin(h5Token)
                        .compose(loginTransform())
                        .subscribe({
                            mView?.onTokenLoginSuccess(it)
                        }, {
                            handleHttpError(it, false) {
                                // Unlike the stored-account branch, loginConflictCode is not
                                // listed here, so a conflict goes to autoLoginFail.
                                if (it.code == 4001 || it.code == APIERROR.accountFailCode || it.code == APIERROR.forcedLogoutCode) {//账户异常
                                    mView?.gotoLogin()
                                    Account.clearDiskCache()
                                } else {
                                    mView?.autoLoginFail()
                                }
                                mView?.showError(it.message)
                            }
                        }))

            } else {
                // With no token from either source, this uses the same 2-second delay as the guide
                // path and then opens login.
                addSubscription(
                        Observable.timer(2, TimeUnit.SECONDS)
                                .compose(applyNetworkSchedulers())
                                .subscribe({
                                    mView?.gotoLogin()
                                }, {}))
            }
        }
    }

    override fun checkVersion() {
        val observable = ApiManager.lemapPayService.checkVersion()
                .compose(applyComputeSchedulers())
        // A failure is treated like no update: onNoUpdate runs and then the message is shown.
        bridgeSubscribe(observable, { entity ->
            if (entity.data.isUpdate()) {
                mView?.onCheckVersionSuccess(entity.data)
            } else {
                mView?.onNoUpdate()
            }
            mView?.unloading()
        }, {
            mView?.onNoUpdate()
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
