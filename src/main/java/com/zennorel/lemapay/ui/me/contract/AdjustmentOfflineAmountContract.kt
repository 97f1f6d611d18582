/*
 * Declares how an offline-amount adjustment screen and its presenter talk: the view asks for
 * offline currencies, amount limits or currency lists, and the presenter answers through matching
 * success callbacks or showTip.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel

object AdjustmentOfflineAmountContract {

    interface View : BaseMvpView {
        //获取线下币种成功返回
        fun getOfflineListSuccess(list: List<OfflineAmountModel>)

        fun getMaxMinAmountSuccess(model:MaxMinAmountModel)

        fun getCurrencySuccess(currencys: List<CurrencyModel>)

        fun showTip(tip:String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        //获取线下币种列表
        fun getOfflineList(billId:String="")

        fun getOfflineAmount(currencyStr:String,billId: String)

        fun getCurrencys(type:String,tmpPid:String="")

    }

}
