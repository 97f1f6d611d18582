/*
 * Declares the login-settings contract for third-party accounts: the presenter reads third-party
 * login state and user info, binds, unbinds or logs in by open id, and checks for a login
 * password.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.splash.model.ThirdStateModel
import com.zennorel.lemapay.ui.splash.model.UserInfoModel

object LoginSettingContract {

    interface View : BaseMvpView {

        //获取第三方登录状态(登录账号外的其他账号)
        fun getThirdLoginStateSuccess(model: ThirdStateModel)

        //解绑
        fun unbindOpenidSuccess(state: Int, type: String)

        //绑定
        fun bindOpenidSuccess(state: Int, nickname: String, type: String)

        /**
         * Receives an open id, a type string and a message. The bind and unbind callbacks next to
         * it report an integer state instead.
         */
        fun changeOpenid(openid: String, type: String, msg: String)

        //用户信息
        fun onUserInfo(userInfo: UserInfoModel)


        /**
         * 验证登录密码
         */
        fun onHasLoginPassword()

        /**
         * 验证登录密码
         */
        fun noHasLoginPsw()

    }

    /**
     * The login-password check maps to two argument-free view callbacks, onHasLoginPassword and
     * noHasLoginPsw, rather than to one boolean callback.
     */
    interface Presenter : BaseMvpPresenter<View> {

        //获取第三方登录状态(登录账号外的其他账号)
        fun getThirdLoginState()
        //用户信息
        fun getUserInfo()
        //绑定
        fun bindOpenid(openId: String, platform: String)

        //解绑
        fun unbindOpenid(
            openId: String,
            platform: String
        )

        //登录时选绑定、切換账戶
        fun loginOpenid(openId: String)

        /***
         * 验证是否设置登录密码
         */
        fun checkLoginPassword()
    }
}
