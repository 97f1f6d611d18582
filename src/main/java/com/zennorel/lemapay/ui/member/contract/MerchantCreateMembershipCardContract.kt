/*
 * Declares a createMembershipCard request on the presenter that takes no arguments. It is paired
 * with a view callback, createMembershipCardSuccess, that receives a StateBean.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.StateBean

object MerchantCreateMembershipCardContract {
    interface Presenter : BaseMvpPresenter<View> {
            fun createMembershipCard()
    }

    interface View : BaseMvpView {
        fun  createMembershipCardSuccess(model:StateBean)
    }
}
