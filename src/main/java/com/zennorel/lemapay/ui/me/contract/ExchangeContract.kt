/*
 * Declares a currency exchange: the presenter fetches a rate for an input and submits the exchange
 * with pid and pwd, and the view receives rates and a currency list.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.wealth.model.RateModel

object ExchangeContract {

    interface View : BaseMvpView {
        // 获取汇率成功
        fun getRateSuccess(rateModel: RateModel)

        // 获取币种列表成功
        fun getCurrencySuccess(currencys: CurrencyAllModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        // 获取汇率
        fun getRate(input:String)

        // 提交汇率
        fun exchange(input:String,pid:String,pwd:String)
    }

}
