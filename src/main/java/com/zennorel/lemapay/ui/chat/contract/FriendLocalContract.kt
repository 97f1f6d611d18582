/*
 * Searches friends the caller already holds: searchLocalFriends takes the full list and a key, and
 * onSearchFinish receives the resulting list.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.FriendModel

/**
 * Description: 用于本地搜索好友并返回搜索结果
 */
object FriendLocalContract {

    interface View : BaseMvpView {
        fun onSearchFinish(list: List<FriendModel>)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun searchLocalFriends(originFriendsLocal: List<FriendModel>, key: String)
    }
}
