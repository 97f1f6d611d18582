/*
 * Success callback that passes the Account to the view's loginSuccess and then hides loading.
 */
package com.zennorel.lemapay.ui.splash.contract.impl

import com.zennorel.lemapay.common.database.model.Account

class SwitchAccountMapAccountSuccess : Function1<Account, Unit> {

    lateinit var presenter: SwitchAccountPresenterImpl

    override fun invoke(account: Account) {
        presenter.attachedView()?.loginSuccess(account)
        presenter.attachedView()?.unloading()
    }
}
