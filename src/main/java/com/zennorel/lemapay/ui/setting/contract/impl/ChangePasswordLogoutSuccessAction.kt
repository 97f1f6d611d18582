/*
 * Handles a logout result for the presenter's view: a nonzero code shows the server message, code
 * 0 calls onLogout, and loading ends either way, so presenter must be set first.
 */
package com.zennorel.lemapay.ui.setting.contract.impl

import com.zennorel.business.base.ResultBean

private class ChangePasswordLogoutSuccessAction : (ResultBean<Any>) -> Unit {
    lateinit var presenter: ChangePasswordPresenterImpl
    override fun invoke(result: ResultBean<Any>) {
        if (result.code != 0) {
            presenter.mView?.showMessage(result.msg)
        } else {
            presenter.mView?.onLogout()
        }
        presenter.mView?.unloading()
    }
}
