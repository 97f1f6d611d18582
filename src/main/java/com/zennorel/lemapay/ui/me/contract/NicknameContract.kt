/*
 * Declared as an interface rather than an object; it groups a view told that a nickname update
 * succeeded with a presenter that performs the update.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

interface NicknameContract {
    interface View : BaseMvpView {

        fun showNicknameSuccess()
    }

    interface Presenter : BaseMvpPresenter<NicknameContract.View> {

        fun updateNickname(nickname: String)

    }
}
