/*
 * Pairs a presenter that loads recharge amounts, one account's details and the account list for a
 * user name with a view that receives each result.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel
import com.zennorel.lemapay.ui.wealth.model.CheckRechargeAccountModel
import com.zennorel.lemapay.ui.wealth.model.RechargeAmountModel

object MemberRechargeContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun getRechargeAmount(requestType: Int)
        fun getAccountInfo(accountId: String)
        fun getAccountList(userName: String)
    }

    interface View : BaseMvpView {
        /**
         * The success and failure callbacks both carry requestType, so the view can tell which
         * amount request a reply belongs to.
         */
        fun getRechargeAmountSuccess(requestType: Int, rechargeAmountModel: RechargeAmountModel)
        fun getRechargeAmountFail(requestType: Int, msg: String)
        fun getAccountInfoSuccess(checkRechargeAccountModel: CheckRechargeAccountModel)
        fun getAccountListSuccess(roles: List<SwitchAccountModel>)
    }
}
