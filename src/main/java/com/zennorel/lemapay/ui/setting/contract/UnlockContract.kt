/*
 * Declares the unlock contract: verifyPassword takes one password. The view has a success
 * callback, pwdError with a message, and pwdLock with a message and a LockStateBean.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.setting.model.LockStateBean

object UnlockContract {

    interface View : BaseMvpView {

        /**
         *  解锁成功
         */
        fun verifyPwdSuccess()

        fun pwdError(msg:String)

        fun pwdLock(msg:String,bean:LockStateBean)



    }

    interface Presenter : BaseMvpPresenter<View> {

        /**
         * @param password
         * 验证解锁密码
         */
        fun verifyPassword(password:String)
    }
}
