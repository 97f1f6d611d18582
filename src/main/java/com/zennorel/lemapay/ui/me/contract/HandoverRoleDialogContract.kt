/*
 * Declares adding or renaming a role from a dialog; the only callback asks the view to dismiss it.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object HandoverRoleDialogContract {

    interface View : BaseMvpView {
        fun dismissDialog()
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun addRole(rolename: String, roleuid: String)

        fun updateRole(rolename: String)
    }
}
