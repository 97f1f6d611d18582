/*
 * Declares the main settings contract on top of BasePayContract: the presenter fetches
 * security-question status, logs out and checks the app version. Question status has a success
 * callback carrying a SafeQuestionsBean and an argument-free failure callback.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.lemapay.ui.home.contract.BasePayContract
import com.zennorel.lemapay.ui.home.model.CheckVersion
import com.zennorel.lemapay.ui.setting.model.SafeQuestionsBean

class SettingContract {

    interface View : BasePayContract.View<Any> {
        fun onLogout()

        fun checkVersion(version: CheckVersion)

        /**
         * 获取安全问题成功
         */
        fun getQuestionsStatusSuccess(sqb: SafeQuestionsBean)
        /**
         * 获取安全问题失败
         */
        fun getQuestionsStatusFail()
    }

    interface Presenter : BasePayContract.Presenter<View> {
        fun getQuestionsStatus()
        /**
         * 登出
         */
        fun logout()

        fun checkVersion()

    }
}
