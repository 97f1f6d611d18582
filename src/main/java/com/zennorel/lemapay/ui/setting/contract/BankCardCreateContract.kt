/*
 * Declares the create-bank-card contract: the presenter takes a BankCardBean together with a
 * password, and the view has one argument-free success callback.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.setting.model.BankCardBean

interface BankCardCreateContract {

    interface View : BaseMvpView {
        fun onCreateSuccess()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun createBankCard(bankCard: BankCardBean,password: String)
    }
}
