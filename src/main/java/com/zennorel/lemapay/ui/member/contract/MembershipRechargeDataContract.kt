/*
 * Declares a getRechargeData request on the presenter that takes no arguments. It is paired with a
 * view callback, getRechargeDataSuccess, that receives a RechargeDataModel.
 */
package com.zennorel.lemapay.ui.member.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.member.model.RechargeDataModel

object MembershipRechargeDataContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun getRechargeData()
    }

    interface View : BaseMvpView {
        fun getRechargeDataSuccess(model: RechargeDataModel)
    }
}
