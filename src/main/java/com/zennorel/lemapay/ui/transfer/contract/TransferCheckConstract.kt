/*
 * Defines the MVP pair for checking a transfer account in a currency; the view receives either the
 * checked account model or an error message.
 */
package com.zennorel.lemapay.ui.transfer.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.transfer.model.CheckAccountModel

object TransferCheckConstract {

    interface View : BaseMvpView {
        fun showCheckAccount(model: CheckAccountModel)

        fun showCheckAccountError(message: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun checkAccount(account: String, currency: String)
    }
}
