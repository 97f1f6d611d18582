/*
 * Defines the view and presenter for a member's details. getMemberInfo loads a CheckAccountModel
 * for an account, and getMemberSub loads a page of OperationalModel rows for it. Each request has
 * its own success and failure callback.
 */
package com.zennorel.lemapay.ui.resetpassword.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.resetpassword.model.CheckAccountModel
import com.zennorel.lemapay.ui.resetpassword.model.OperationalModel

/**
 * 信用人详情
 */
object VipInfoContract {
    interface View : BaseMvpView {
        fun getMemberInfoSuccess(bean: CheckAccountModel)
        fun getMemberInfoFail()
        fun getMemberSubSuccess(list: List<OperationalModel>, page: Int)
        fun getMemberSubFail()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getMemberInfo(account: String)
        fun getMemberSub(account: String, page: Int)
    }
}
