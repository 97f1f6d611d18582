package com.zennorel.lemapay.ui.splash.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.home.model.CheckVersion

/**
 * The view callbacks pair with the two requests: autoLogin with onTokenLoginSuccess or
 * autoLoginFail, and checkVersion with onCheckVersionSuccess or onNoUpdate.
 */
object SplashContract {

    interface View : BaseMvpView {

        fun gotoLogin()

        fun gotoGuide()

        fun onTokenLoginSuccess(account: Account)

        fun autoLoginFail()

        fun onCheckVersionSuccess(model: CheckVersion)
        fun onNoUpdate()
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun autoLogin()

        fun checkVersion()
    }
}
