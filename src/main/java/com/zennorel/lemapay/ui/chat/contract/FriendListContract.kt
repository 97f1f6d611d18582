/*
 * Shows friends grouped by label, and lets a group be deleted, renamed or searched. Both view
 * callbacks take a LinkedHashMap from a group key to its friends, which keeps the groups in
 * insertion order.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.FriendModel

/**
 * Description: 好友列表页面的契约接口定义
 */
object FriendListContract {
    interface View : BaseMvpView {
        fun showFriendGroups(groups: LinkedHashMap<String, MutableList<FriendModel>>)
        fun showFilteredFriendGroups(
            filteredGroups: LinkedHashMap<String, MutableList<FriendModel>>, keyword: String,
        )
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadFriendsByGroup(group: String)
        fun deleteFriendGroup(group_id:String)
        fun renameFriendGroup(group_id:String, label_name:String)
        fun searchFriends(key: String, keyWord:String)
    }
}
