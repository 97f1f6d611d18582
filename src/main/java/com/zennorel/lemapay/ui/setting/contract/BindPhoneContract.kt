/*
 * Declares the bind-phone contract: the presenter can check a phone number, or bind one using a
 * code and a password.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

/**
 * Holds no members of its own; it only groups the nested View and Presenter, and the view has
 * separate argument-free success and failure callbacks.
 */
class BindPhoneContract {
    interface View : BaseMvpView {
        /**
         * 绑定成功
         */
        fun onBindPhoneSuccess()

        /**
         * 绑定失败
         */
        fun onBindPhoneFail()

    }

    interface Presenter : BaseMvpPresenter<View> {

        fun checkPhone(phone: String)
        /**
         * 绑定手机号，修改密码
         */
        fun bindPhone(phone:String, code:String, password:String)

    }
}
