/*
 * Contract for loading service contact details. getServerContacts answers with either a
 * ServerContactBean or a failure callback that carries no message.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.ServerContactBean

class CallServiceContract {
    interface Presenter : BaseMvpPresenter<View> {
        fun getServerContacts()
    }

    interface View : BaseMvpView {
        fun onServerContactsSuccess(bean: ServerContactBean)
        fun onServerContactsFail()
    }
}
