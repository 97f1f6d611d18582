/*
 * Sets a role's maximum payment amount in an IO launch, then switches to the main thread with
 * dispatchMain to report success or the server message to the view.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.core.ext.toDoubleOrZero
import com.zennorel.lemapay.common.mvp.BaseMvpPresenterImplV2
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.AuthPayMaxContract

class AuthPayMaxPresenterImpl : BaseMvpPresenterImplV2<AuthPayMaxContract.View>(),
    AuthPayMaxContract.Presenter {

    override fun setPayAmount(role_id: String, amount: String) {

        launchIO({
            // Commas are stripped before sending, so "1,500" goes out as "1500". The view still
            // receives the original text.
            var bean = ApiManager.lemapPayService.setRoleMaxAmount(role_id, amount.replace(",", ""))
            dispatchMain {
                if (bean!!.data.isSuccess()) {
                    // The first argument flags a zero amount: "0" gives true.
                    mView.setPayAmountSuccess(amount.toDoubleOrZero() == 0.0, amount)
                } else {
                    mView.showError(bean.msg)
                }
            }
        }, {
            mView.showError(it.message)
        })

    }
}
