/*
 * Runs the login flows for device authorization. login sends an account-and-code request through
 * mapAccount. tokenLogin exchanges a token. thirdLogin polls the device check and hands the token
 * it gets back to tokenLogin. Every response goes through loginTransform with a login way and then
 * bridgeSubscribe, which passes either the result or an error carrying a code and message to the
 * view.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import android.annotation.SuppressLint
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.manager.APIERROR
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.setting.contract.DeviceAuthContract
import com.zennorel.lemapay.ui.splash.contract.impl.loginTransform
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject

import io.reactivex.Flowable
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class DeviceAuthPresenterImpl : VerifyCodePresenterImpl<DeviceAuthContract.View>(), DeviceAuthContract.Presenter {

    /**
     * Only login uses this. phone is forwarded to thirdToken2Register so that registration
     * continues with the same account, and unloading runs in both branches to end the loading
     * started in login.
     */
    private fun mapAccount(observable: Observable<JsonObject>, way: Int, phone: String) {
        val loginResult = observable.compose(loginTransform(way))
        bridgeSubscribe(loginResult, {
            mView?.loginSuccess(it)
            mView?.unloading()
        }, {
            when (it.code) {
                // no password has been set for this account
                -20200 -> {
                    mView?.noSetPassword(it.message)
                }
                // account has to be registered first
                -10100 -> {
                    mView?.thirdToken2Register(phone)
                }
                else -> {
                    mView?.showError(it.message)
                }
            }
            mView?.unloading()

        })
    }

    override fun login(way: Int, account: String, password: String) {
        mView?.loading()
        val map = mutableMapOf<String, String>()
        map["account"] = account
        map["login_type"] = way.toString()
        // The password argument is sent under the ver_code key.
        map["ver_code"] = password
        // loginway is login_type shifted by five, so way 1 sends login_type "1" and loginway "6".
        map["loginway"] = (way + 5).toString()
        val request = ApiManager.lemapPayService.login(map)
        mapAccount(request, way, account)
    }

    override fun tokenLogin(token: String, action: String) {
        // This always uses login way 1, and unlike login it neither shows nor hides loading.
        val request = ApiManager.userSettingService.tokenLogin(token, action).compose(loginTransform(1))
        bridgeSubscribe(request, {
            mView?.onTokenLoginSuccess(it)
        }, { e ->
            if(e.code ==4001 ||e.code == APIERROR.accountFailCode ||e.code == APIERROR.forcedLogoutCode){
                // For 4001, the account-fail code or the forced-logout code, the cached account on
                // disk is cleared before the error is shown.
                Account.clearDiskCache()
            }
            mView?.showError(e.message)
        })
    }

    // Polls every second until the device is authorized, then logs in with the returned token.
    @SuppressLint("CheckResult")
    override fun thirdLogin(uid: String) {
        // The first tick comes after one second. flatMap issues one device check per tick, and
        // take(1) ends the interval after the first check with state 1 and a non-empty token. An
        // error from any check ends the whole stream.
        val polling = Flowable.interval(1, 1, TimeUnit.SECONDS)
                .flatMap {
                    ApiManager.userSettingService.checkDeviceExists(uid)

                }.filter { it.data.state == 1&&it.data.token.isNotEmpty() }
                .take(1)
                .map { it ->
                    tokenLogin(it.data.token)
                }
                .compose(applyNetworkSchedulersF())

        // The success value is only logged, because the login result itself reaches the view
        // through tokenLogin's own subscription.
        bridgeSubscribe(polling, {
            LogUtils.d("devlog", "subscribe=============$it")
        }, {
            // Only -21801 is shown to the user, and every other failure is just logged.
            if (it.code == -21801) {
                mView?.showError(it.message)
            }
            LogUtils.d("devlog", "throwable=====$it it.code=${it.code}")
        })
    }
}
