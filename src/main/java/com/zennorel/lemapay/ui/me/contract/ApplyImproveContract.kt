/*
 * Declares the quota increase flow: the presenter loads amount limits and selectable currencies
 * and submits an increase application, and each step reports through its own view callback, with a
 * failure callback carrying a tip and a code.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.CurrencyModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.me.model.MaxMinAmountModel

object ApplyImproveContract {

    interface View : BaseMvpView {

        fun getMaxMinAmountFinish(model: MaxMinAmountModel)

        fun getMaxMinAmountFailed(tip: String,code:Int)

        fun getCurrencySuccess(currencys:List<CurrencyModel>)

        fun applyImproveSuccess(result:ResultBean<ApplyStatusModel>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        //提升额度
        fun improveAmount(currency:String,account: String)
        //获取所有可选线下币种
        fun getCurrencys(type:String,uid:String="")
        //申请提升额度
        fun applyImprove(currency: String,MaxAmount:String,OnLineAuthAmount:String,PayAuthAmount:String)
    }

}
