/*
 * Contract for the main activity. The presenter checks the app version, fetches an invite URL,
 * adds a friend from a scan, switches account role with a token, starts a service, stops a socket,
 * trusts a device and updates the push token. The view hears of versions, friend results, role
 * switches and device trust.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.setting.model.DeviceAuthResultModel
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

class MainActivityContract {
    interface Presenter : BaseMvpPresenter<View>{
        /**
         * 检测版本
         */
        fun checkVersion()

        fun getInviteUrl()

        //扫码添加好友
        fun scanAddFriend(friendUid: String)

        fun checkMessageStatus()

        //切换身份
        fun switchRole(switchAccountModel: SwitchAccountModel, token: String)
        fun startService()
        fun stopSocket()

        /**
         * getout_device_id and getout_device_name default to empty strings, so a call may pass
         * only the user's device.
         */
        fun trustDevice(
            user_device_id: String,
            user_device_name: String,
            getout_device_id: String = "",
            getout_device_name: String = ""
        )

        fun updateToken(push_token: String)
    }
    interface View : BaseMvpView{

        fun checkVersionSuccess(version: CheckVersion)

        fun keepVersion(msg: String)

        fun onAddFriendSuccess()

        fun onFriendEachOther(friendUid: String, queueId: String)

        fun switchRoleSuccess(account: Account, switchAccountModel: SwitchAccountModel)

        fun trustDeviceSuccess(model: DeviceAuthResultModel)
    }
}
