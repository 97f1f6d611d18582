/*
 * Contract for choosing a pay type. checkCredit reports through checkCreditSuccess with a
 * PayTypeModel, and the view can show its own loading layout.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.PayTypeModel

object PayTypeContract {
    interface Presenter : BaseMvpPresenter<View> {

        fun checkCredit()
    }

    interface View : BaseMvpView {
        fun checkCreditSuccess(state: PayTypeModel)

        //显示当前页面loading 加载框
        fun showLoadingLayout()
    }
}
