/*
 * Declares a single argument-free request whose answer reaches the view through
 * getApplyAmountSuccess as one boolean flag.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object AmountReviewMineContract {

    interface View : BaseMvpView {
        //获取额度申请成功额度审核时间成功
        fun getApplyAmountSuccess(is_apply:Boolean)

    }

    interface Presenter : BaseMvpPresenter<View> {
        fun getApplyAmount()
    }

}
