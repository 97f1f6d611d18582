/*
 * Declares the delete-bank-card contract: the presenter takes a card id string, and the view's
 * onDelete carries no result.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

interface BankCardDeleteContract {

    interface View : BaseMvpView{

        fun onDelete()

    }

    interface Presenter : BaseMvpPresenter<View>{

        fun deleteBankCard(cardId: String)

    }
}
