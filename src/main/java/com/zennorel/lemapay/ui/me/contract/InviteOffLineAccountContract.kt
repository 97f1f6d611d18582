/*
 * Declares looking up a sub-account by a company customer id and a client account, with the
 * FindAccountSubModel result delivered to the view.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel

object InviteOffLineAccountContract {

    interface View : BaseMvpView {
        fun findAccountSubSuccess(findAccountSubModel: FindAccountSubModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun findAccountSub(company_customer_id: String, clientAccount: String)
    }
}
