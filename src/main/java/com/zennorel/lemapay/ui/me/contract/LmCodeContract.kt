/*
 * Pairs a view that shows a code string with a presenter that loads that code for a given
 * currency.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object LmCodeContract {
    interface View : BaseMvpView {
        fun showLmCode(code: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadLmCode(currency: String)
    }
}
