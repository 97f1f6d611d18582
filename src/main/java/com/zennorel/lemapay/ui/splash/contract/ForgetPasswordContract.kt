/*
 * The presenter resets a password either from three separate fields or from a submitted string
 * map. The view toggles progress and hears onSuccess.
 */
package com.zennorel.lemapay.ui.splash.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

interface ForgetPasswordContract {

    interface View : BaseMvpView {
        fun onSuccess()

        fun showProgress(show: Boolean)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun resetPassword(account: String, newPassword: String, confirmPassword: String)

        fun submitResetForm(s: Map<String, String>)
    }
}
