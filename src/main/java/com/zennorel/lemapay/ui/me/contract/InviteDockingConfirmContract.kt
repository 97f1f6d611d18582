/*
 * Declares sending a docking invite with a mark, money and account, reported back through separate
 * failure and success message callbacks.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object InviteDockingConfirmContract {

    interface View : BaseMvpView {

        fun sendInviteFail(msg: String)

        fun sendInviteSuccess(msg: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun sendInvite(mark: String, money: String, account: String)
    }
}
