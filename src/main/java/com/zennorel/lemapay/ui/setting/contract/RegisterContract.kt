/*
 * Declares the registration contract: the presenter registers by phone or email or with a
 * third-party token, checks the account's existing roles, logs in by token and chooses a role. The
 * view receives callbacks for a sent code, a finished registration, a registered or saved account
 * and a selected role, plus noSetPassword with a tip.
 */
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

        fun onAccountSaved(account:Account)

        /**
         * 未设置密码，转去设置密码
         */
        fun noSetPassword(tip:String)
    }

    /**
     * register is overloaded: one form takes account credentials, an area code and a verification
     * code, the other takes a third-party access_token and type, and both forms end with a team
     * name.
     */
    interface Presenter : BaseMvpPresenter<View> {


        /**
         * 注册
         */
        fun register(
            loginType: Int,//1:手机注册 2:邮箱注册
            account: String,
            areaCode: String,
            verifyCode: String,
            password: String,
            parentcode: String,
            parentname: String,
            type: Int,
            teamName: String
        )

        /**
         * 第三方注册
         */
        fun register(access_token: String, third_type: String, type: Int, accountNumber: String, accountName: String, teamName: String)

        /**
         * 查询注册账号已有的身份
         */
        fun checkRoles(map: Map<String, String>)

        /**
         * Takes only a token string, unlike the grant-type form in DeviceAuthContract.
         */
        fun tokenLogin(token: String)

        /**
         * 选择身份登录
         */
        fun chooseRole(uid: String, userId: String, token: String)

    }
}
