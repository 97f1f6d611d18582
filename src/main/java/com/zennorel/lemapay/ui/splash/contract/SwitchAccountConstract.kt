/*
 * The view receives an account list, an empty-list signal or a completed login. The Presenter
 * declares nothing beyond BaseMvpPresenter bound to this View.
 */
package com.zennorel.lemapay.ui.splash.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

object SwitchAccountConstract {
    interface View : BaseMvpView {
    fun showAccountEmpty()
    fun getAccountListSucces(roles: List<SwitchAccountModel>)
        fun loginSuccess(account: Account)
    }

    interface Presenter : BaseMvpPresenter<View> {

    }
}
