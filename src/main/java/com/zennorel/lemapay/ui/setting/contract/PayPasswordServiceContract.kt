/*
 * Declares the contract for fetching service contacts: getServerContacts takes no input, and the
 * view receives a ServerContactBean through onServerContactsSuccess.
 */
package com.zennorel.lemapay.ui.setting.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.ServerContactBean

class PayPasswordServiceContract {
    interface View : BaseMvpView {
        /**
         * 获取联系方式成功
         */
        fun onServerContactsSuccess(model: ServerContactBean)

    }

    interface Presenter : BaseMvpPresenter<View> {

        /**
         * 获取联系方式
         */
        fun getServerContacts()
    }
}
