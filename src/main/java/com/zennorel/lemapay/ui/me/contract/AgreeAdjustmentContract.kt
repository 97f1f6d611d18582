/*
 * Declares the request that agrees to an amount adjustment, with the view's showMessage override
 * reporting its outcome.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object AgreeAdjustmentContract {

    interface View : BaseMvpView {
        //同意加额/减额/授权成功
        override fun showMessage(message:String)

    }

    interface Presenter : BaseMvpPresenter<View> {
        //同意加额/减额/授权
        fun agreeAdjustment(bill_id: String,modifytype:String,modifyAmount:String,currencyrate:String,share:String)
}}
