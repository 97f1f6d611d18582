/*
 * Declares setting the pay authorization amount, and the callback that returns a close flag with
 * the amount.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object AuthPayMaxContract {

    interface View : BaseMvpView {
        fun setPayAmountSuccess(close:Boolean, amount:String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        // 设置线上授权额度
        fun setPayAmount(type:String, amount:String)
    }

}
