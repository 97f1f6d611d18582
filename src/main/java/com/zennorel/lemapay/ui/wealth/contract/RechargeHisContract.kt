/*
 * Pairs a presenter that searches recharge history by key or clears it with a view. The view is
 * told of a result list, an empty result or a completed clear.
 */
package com.zennorel.lemapay.ui.wealth.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.wealth.model.UserInfoModel

object RechargeHisContract {

    interface Presenter : BaseMvpPresenter<RechargeHisContract.View> {
        fun searchRecharge(key: String)
        fun clearHistory()
    }

    interface View : BaseMvpView {
        fun searchListResult(list: MutableList<UserInfoModel>)
        fun searchEmptyResult()
        fun clearSuccess()
    }
}
