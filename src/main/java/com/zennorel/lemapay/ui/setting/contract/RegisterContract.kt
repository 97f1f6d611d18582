package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.splash.model.PackingRegRoleModel

interface RegisterContract {

    interface View : BaseMvpView {
        /**
         * 发送验证码成功
         */
        fun onCodeSent()

        /**
         * 注册成功
         */
        fun onRegisterSuccess()

        /**
         * 账户注册成功
         */
        fun onAccountRegistered(account:Account)

        /**
         * 选择角色成功
         */
        fun onRoleSelected(roleId:PackingRegRoleModel)

        /**
         * Separate from onAccountRegistered, though both hand the view an Account.
         */
        fun onAccountSaved(account:Account)

        /**
         * 未设置密码，转去设置密码
         */
        fun noSetPassword(tip:String)
    }

    /**
     * Codes can be requested two ways: getVerifyCode takes only the phone, and sendCode also needs
     * a type and grantToken.
     */
    interface Presenter : BaseMvpPresenter<View> {


        /**
         * 注册
         */
        fun register(
            type:Int,//1:账号注册 2:邮箱注册 3:手机注册
            account: String,
            password: String,
            nickname: String,
            phone: String,//邮箱或 手机号
            code: String,//验证码
            cooperate: String,
            index: Int,
            parent: String
        )

        /**
         * 手机号注册
         */
        fun registerByPhone(phone: String, code: String, type: Int, password: String, countryCode: String,inviterCode:String)

        /**
         * Takes free-form key/value fields, and no dedicated result callback is declared for it.
         */
        fun validateInfo(info:Map<String, String>)

        /**
         * 发送验证码
         */
        fun getVerifyCode(phone: String)

        /**
         * 发送验证码
         */
        fun sendCode(phone: String,type:String,grantToken:String)

    }
}
