/*
 * Declares a getMerMembershipDetail request on the presenter that takes no arguments. It is paired
 * with a view callback, getMerMembershipDetailDataSuccess, that receives a
 * MembershipDataDetailModel.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.member.model.MembershipDataDetailModel

object MerchantMembershipDetailContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun getMerMembershipDetail()
    }

    interface View : BaseMvpView {
        fun getMerMembershipDetailDataSuccess(model:MembershipDataDetailModel)
    }
}
