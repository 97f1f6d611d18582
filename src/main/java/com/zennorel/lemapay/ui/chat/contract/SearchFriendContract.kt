/*
 * Declares a friend-search contract: the presenter takes a search key or a friend id, and the view
 * has callbacks for results, search failure and a successful add.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.SearchFrienModel

object SearchFriendContract {
    interface View : BaseMvpView {
        fun onAddFriendSuccess()
        fun onSearchFriendSuccess(list: List<SearchFrienModel>)
        fun onSearchFriendFail()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun addFriend(friendId: String)
        fun searchFriend(key: String)
    }
}
