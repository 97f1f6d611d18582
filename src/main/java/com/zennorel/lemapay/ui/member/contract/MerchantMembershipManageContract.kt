/*
 * Declares a getMerchantMembershipInfo request on the presenter that takes no arguments. It is
 * paired with a view callback, getMerchantMembershipInfoSuccess, that receives a
 * MerchantMembershipModel.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.member.model.MerchantMembershipModel

object MerchantMembershipManageContract {
    interface Presenter : BaseMvpPresenter<View> {
            fun getMerchantMembershipInfo()
    }

    interface View : BaseMvpView {
        fun  getMerchantMembershipInfoSuccess(model:MerchantMembershipModel)
    }
}
