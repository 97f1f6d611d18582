/*
 * Pairs a presenter that loads one recharge card's detail by string id with a view that receives
 * the model on success; no failure callback is declared.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.RechargeCardDetailModel

object RechargeCardDetailContract {

    interface View : BaseMvpView {

        fun getRechargeCardDetailSuccess(model: RechargeCardDetailModel)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun loadRechargeCardDetail(id: String)
    }
}
