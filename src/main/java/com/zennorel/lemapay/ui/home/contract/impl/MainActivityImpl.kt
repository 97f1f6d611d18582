/*
 * Presenter for the main screen. It forwards server requests (version check, invite link, friend
 * scan, device trust, push token and role switch) through bridgeSubscribe and reports each outcome
 * to the attached view. The view may be absent, so every callback reaches it through a null-safe
 * mView. startService polls every ten seconds and starts LemaService when it is not running.
 * stopSocket stops the service only if it is running. switchRole and trustDevice show a loading
 * state that both their success and error branches clear.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import android.content.Intent

import com.zennorel.core.util.GsonUtil
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.LemaPayApplication
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.database.helper.MessageHelper
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.service.LemaService
import com.zennorel.lemapay.ui.home.contract.MainActivityContract
import com.zennorel.lemapay.ui.splash.contract.impl.loginTransform
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ServiceUtils
import com.google.gson.JsonObject

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class MainActivityImpl : BaseMvpBridgePresenterImpl<MainActivityContract.View>(), MainActivityContract.Presenter {


    /**
     * 检查失效消息状态和最近的应用版本
     */
    override fun checkMessageStatus() {
        // Invalid-message status is checked before the last app version, and neither result is
        // passed to the view.
        MessageHelper.INSTANCE.checkInvalidMessageStatus()
        MessageHelper.INSTANCE.checkLastAppVersion()
    }

    override fun checkVersion() {
        bridgeSubscribe(
            ApiManager.lemapPayService.checkVersion()
                .compose(applyComputeSchedulers()),
            {
                mView?.checkVersionSuccess(it.data)
            },
            {
                // A failed check goes to keepVersion with the error message instead of showError.
                mView?.keepVersion(it.message)
            })
    }

    override fun getInviteUrl() {
        bridgeSubscribe(
            ApiManager.payService.getInviteUrl()
                .compose(applyNetworkSchedulersF()),
            {
                // The invite model is stored as JSON under "sp_invite_url_model"; the empty error
                // handler leaves any earlier stored value untouched when the request fails.
                SPUtils.getInstance().put("sp_invite_url_model", GsonUtil.toJson(it.data))
            },
            {

            })
    }

    override fun scanAddFriend(friendUid: String) {

        bridgeSubscribe(
            ApiManager.leServices.openNfcOrScanAddFriend(friendUid)
                .compose(applyNetworkSchedulersF()),
            {
                // A status of 1 sends the returned uid and queue_id to onFriendEachOther; any
                // other status reports a plain success.
                if (it.data.status == 1) {
                    mView?.onFriendEachOther(it.data.uid, it.data.queue_id)
                } else {
                    mView?.onAddFriendSuccess()
                }
            },
            {
                mView?.showError(it.message)
            })
    }

    /**
     * 启动 socket
     */
    override fun startService() {

        // The initial delay of 0 makes the first check run at once, then every 10 seconds. Ticks
        // are dropped while the app is in the background or the view has no context.
        val disposable: Disposable = Observable.interval(
            0,
            10,
            TimeUnit.SECONDS
        ).filter {
            LemaPayApplication.getInstance().isForeground()
        }.filter {
            mView?.context != null
        }.map {
            ServiceUtils.isServiceRunning(
                LemaService::class.java.name
            )
        }.filter {
            LogUtils.d("devtag", "SocketService  = " + it)
            // Only ticks where the service is not running reach the subscriber, so a running
            // service is never started twice by this poller.
            !it
        }.compose(applyComputeSchedulers()).subscribe({
            mView?.context?.startService(
                Intent(mView?.context!!, LemaService::class.java)
            )
        }, {
            // In RxJava an onError ends the interval, so no restart attempts are made after this
            // handler runs.
            LogUtils.d("devtag", "SocketService  = " + it.message)
        })

        // The interval never completes on its own, so this disposable is the only handle that ends
        // the polling.
        addSubscription(disposable)
    }

    override fun stopSocket() {
        bridgeSubscribe(
            Observable.just(UIUtil.getContext()).filter {
                ServiceUtils.isServiceRunning(
                    LemaService::class.java.name
                )
            },
            {
                it.stopService(Intent(it, LemaService::class.java))
            },
            {

            })
    }

    /**
     * 切换角色
     */
    override fun switchRole(model: SwitchAccountModel, token: String) {

        mView?.loading()

        val accountObservable: Observable<JsonObject> = ApiManager.userSettingService.selectMember(
            model.uid, model.code, token)

        // Login type 1 is what mapAccount hands to loginTransform for a role switch.
        accountObservable.mapAccount(1, model)
    }


    /**
     * 设备授权
     */
    override fun trustDevice(
        user_device_id: String,
        user_device_name: String,
        getout_device_id: String,
        getout_device_name: String
    ) {
        mView?.loading()
        bridgeSubscribe(
            ApiManager.lemapPayService
                .trustDevice(user_device_id, user_device_name, getout_device_id, getout_device_name)
                .compose(applyComputeSchedulers()),
            {
                mView?.trustDeviceSuccess(it.data)
                mView?.showMessage(R.string.device_auth_success)
                // The loading state is cleared here and in the error branch, so neither outcome
                // leaves it showing.
                mView?.unloading()
            },
            {
                mView?.showError(it.message)
                mView?.unloading()
            })
    }



    /**
     * 上报推送 token
     */
    override fun updateToken(push_token: String) {

        bridgeSubscribe(
            ApiManager.leServices.updateToken(push_token)
                .compose(applyNetworkSchedulersF()),
            {
                LogUtils.d("devtag", "updateToken " + "成功")
            },
            {
                LogUtils.d("devtag", "updateToken " + "失败" + it.message)
            })
    }


    /**
     * The selectMember response passes through loginTransform, and the original model is returned
     * to the view alongside the result.
     */
    private fun Observable<JsonObject>.mapAccount(loginType: Int, model: SwitchAccountModel) {
        bridgeSubscribe(
            this.compose(this@MainActivityImpl.loginTransform(loginType)),
            {
                mView?.switchRoleSuccess(it, model)
                mView?.unloading()
            },
            {
                mView?.showError(it.message)
                mView?.unloading()
            })
    }
}
