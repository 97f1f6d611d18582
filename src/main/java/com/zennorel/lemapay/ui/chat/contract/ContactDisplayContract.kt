/*
 * Loads contacts or searches them by key. The view has one callback, getContactSuccess, which
 * takes a FriendGroupWrapper.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.FriendGroupWrapper

/**
 * Description: 联系人显示页面的契约
 */
object ContactDisplayContract {
    interface View : BaseMvpView {
        /**
         * noKeyWord defaults to true when omitted, and a default declared on an interface method
         * applies to every implementation.
         */
        fun getContactSuccess(wrapper: FriendGroupWrapper, noKeyWord: Boolean = true)
    }

    interface Presenter : BaseMvpPresenter<ContactDisplayContract.View> {
        fun loadContacts()
        fun searchContacts(key: String)
    }
}
