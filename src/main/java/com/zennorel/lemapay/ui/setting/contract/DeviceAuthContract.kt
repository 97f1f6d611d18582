/*
 * Declares the login contract on top of the verification-code contract, so its view and presenter
 * also inherit the send-code and verify-code members.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.lemapay.common.database.model.Account

object DeviceAuthContract {

    interface View : VerifyCodeContract.View {
        /**
         * 登录成功
         */
        fun loginSuccess(account: Account)
        /**
         * 未设置密码，转去设置密码
         */
        fun noSetPassword(tip: String)

        fun onTokenLoginSuccess(account: Account)

        fun thirdToken2Register(accessToken: String)
    }

    /**
     * Binds the generic VerifyCodeContract.Presenter to this View. Default arguments let login
     * omit the user name and password, and let tokenLogin use device_login as its grant type.
     */
    interface Presenter : VerifyCodeContract.Presenter<View> {
        /**
         * 登录
         */
        fun login(
            type: Int,//1:账号登录 2:邮箱登录 3:手机登录
            userName: String = "",//账号或邮箱
            password: String = ""
        )

        /**
         *  登入
         */
        fun tokenLogin(
            accessToken: String,
            grantType: String = "device_login"//token认证登录 device_login ,密码登录 password
        )

        /**
         *  第三方登入
         */
        fun thirdLogin(accessToken: String)
    }
}
