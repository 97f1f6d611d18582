/*
 * Declares listing and deleting handover roles; the list arrives as a Pair of two RoleModel lists,
 * and deletion has separate success and failure callbacks.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.RoleModel

object HandoverRoleContract {

    interface View : BaseMvpView {

        fun getRoleListSuccess(pai: Pair<List<RoleModel>, List<RoleModel>>)

        fun delRoleSuccess()

        fun delRoleFailed(msg: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getRoleList()

        fun delRole(roleid: String)
    }
}
