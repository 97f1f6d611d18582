/*
 * Presenter that looks up a sub-account from a code and a name. Both inputs are checked for
 * emptiness before the request, and the result or the error goes to the view.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.InviteOffLineAccountContract

class InviteOffLineAccountPresenterImpl :
    BaseMvpPresenterImpl<InviteOffLineAccountContract.View>(), InviteOffLineAccountContract.Presenter {


    override fun findAccountSub(code: String, name: String) {

        // The checks run before loading(), so empty input shows a hint without showing a loader.
        // The code is checked first, so if both fields are empty only the account hint appears.
        if (code.isEmpty()) {
            mView?.showMessage(R.string.recharge_member_hint_input_account)
            return
        }

        if (name.isEmpty()) {
            mView?.showMessage(R.string.hint_nickname_name)
            return
        }

        mView?.loading()

        addSubscription(
            ApiManager.userSettingService.findAccountSub(code, name)
                .compose(applyNetworkSchedulers())
                .subscribe({
                    mView?.findAccountSubSuccess(it.data)
                    mView?.unloading()
                }, {
                    // handleHttpError passes the error's message to showError, and unloading()
                    // runs afterwards whatever the error was.
                    handleHttpError(it) { error ->
                        mView?.showError(error.message)
                    }
                    mView?.unloading()
                })
        )
    }
}
