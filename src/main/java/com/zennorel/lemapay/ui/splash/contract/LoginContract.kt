/*
 * Login screen MVP contract that extends VerifyCodeContract on both sides, so this presenter and
 * view also carry the verification-code calls. The presenter covers password or typed login,
 * login-mode switching, third-party phone checks and binding, and account validity and existence
 * checks. The view's callbacks answer these with password errors, bind prompts,
 * device-authorization states carrying DeviceLoginModel, tips and a logged-in Account.
 */
package com.zennorel.lemapay.ui.splash.contract

import com.zennorel.core.error.DeviceLoginModel
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.setting.contract.VerifyCodeContract
import com.zennorel.lemapay.ui.splash.model.AccountBindModel
import com.zennorel.lemapay.ui.splash.model.AccountExistsModel
import com.zennorel.lemapay.ui.splash.model.PackingRegRoleModel

object LoginContract {

    interface Presenter : VerifyCodeContract.Presenter<View> {

        fun switchLoginMode(account: String, isEmail: Boolean)

        /**
         * Callers may pass only type, and omitted arguments arrive as empty strings and false.
         * Kotlin forbids overrides from restating these defaults, so changing them here changes
         * every call that omits them.
         */
        fun login(
            type: Int,
            account: String = "",
            password: String = "",
            extra: String = "",
            verCode: Boolean = false,

            )
        fun checkPhoneAccount(
            name: String,
            code: String,
            third_type: String
        )

        /**
         * headimgurl, password and extra may be null, and every other field is required.
         */
        fun bindPhone(
            third_type: String, code: String,
            nickname: String, open_id: String, phone: String, verifyCode: String, countryCode: String,
            headimgurl: String?, password: String?, extra: String?,
        )
        /**
         * Callers that omit type send 1.
         */
        fun checkAccountInvalid(mAccount: String, type: Int = 1)



        fun checkAccountExists(account: String, model: AccountExistsModel)
    }

    interface View : VerifyCodeContract.View {

        fun onErrorPassword(overCount: Boolean, msg: String)


        fun onBindPhone(third_type: String, code: String, headimgurl: String?, nickname: String?, open_id: String?,countryCode: String,phone: String)

        fun deviceAuthorization(model: DeviceLoginModel)

        fun waitAuthorization(model: DeviceLoginModel)

        fun loginSuccess(account: Account)

        fun checkAccountInvalidSuccess(model: AccountExistsModel)

        fun checkAccountBindSuccess(model: AccountBindModel)
        fun checkAccountNoInvalid(tip:String)

        fun onIKnowTip(tip: String)

        fun noBindContact(tip: String)
        fun onUserConfirm(model: PackingRegRoleModel)
    }
}
