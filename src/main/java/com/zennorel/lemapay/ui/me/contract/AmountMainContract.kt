/*
 * Declares how the main quota screen fetches its settable maximum and minimum amounts and the
 * user's credit state, with separate success and failure callbacks for the limits.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel
import com.zennorel.lemapay.ui.me.model.UserCreditState

/**
 * Declared as a class, yet it only groups the two nested interfaces and holds no members of its
 * own.
 */
class AmountMainContract {

    interface View : BaseMvpView {
        //获取可设置的最大最小金额成功回调
        fun getMaxMinAmountFinish(model: MaxMinAmountModel)

        //获取可设置的最大最小金额失败回调
        fun getMaxMinAmountFailed(tip: String,code:Int)

        fun getCurrencySuccess(currencys: List<CurrencyModel>)

        fun userCreditState(model: UserCreditState)
    }

    interface Presenter : BaseMvpPresenter<View> {
        //获取可设置的最大最小金额
        fun getMaxMinAmount(type:String)
        //获取用户额度状态
        fun getUserCreditState()
    }

}
