/*
 * Declares confirming an offline invite by its record string, with a success callback that carries
 * a message.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object InviteOffLineConfirmContract {

    interface View : BaseMvpView {

        fun sendInviteSuccess(msg: String)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun confirmInvite(inviteRecord: String)
    }
}
