/*
 * The presenter logs in with an account, password and type, or fetches the account list. The view
 * receives the SwitchAccountModel list or the logged-in Account.
 */
package com.zennorel.lemapay.ui.splash.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

object AccountFailConstract {
    interface View : BaseMvpView {
      fun  getAccountListSucces(roles: List<SwitchAccountModel>)
        fun loginSuccess(account: Account)

    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loginWithAccount(account: String, password: String, type: String)
        fun fetchAccountList()
    }
}
