/*
 * Declares loading a MeCardModel and finding an account by a single account string; the results
 * arrive as MeCardModel and FindAccountSubModel through their own callbacks.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.MeCardModel
import com.zennorel.lemapay.ui.me.model.FindAccountSubModel

object InviteOffLineContract {

    interface View : BaseMvpView {

        fun findAccountSubSuccess(findAccountSubModel: FindAccountSubModel)

        fun getMeCardSuccess(model: MeCardModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getMeCard()

        fun findAccount(account: String)
    }
}
