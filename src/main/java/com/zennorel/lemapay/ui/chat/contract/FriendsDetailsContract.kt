/*
 * Backs the friend detail screen. The presenter fetches a user, adds one by scanned URL or by uid,
 * blocks or unblocks, toggles avoidance and deletes. The view's callbacks return the affected
 * friend uid, the user info, the added FriendModel or the avoidance state, plus fail and
 * queue-setting cases.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.FriendModel
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean

/**
 * description: 好友详情契约
 */
object FriendsDetailsContract {
    interface View : BaseMvpView {

        fun onFriendSuccess(res: UserInfoBean)
        fun onRemoveBlackSuccess(frienduid: String)
        fun onBlackFriendSuccess(frienduid: String)
        fun onAddFriendSuccess(model: FriendModel)
        fun onDeleteFriendSuccess(friend_uid: String)
        fun getAvoidanceSuccess(isOpen:Boolean)
        fun getFriendDetailFail()
        fun onQueueSettingSuccess(status: Boolean)
        fun onQueueSettingFail(status: Boolean)
    }
    interface Presenter : BaseMvpPresenter<View> {
        fun scanAddFriend(friendUrl:String)
        fun scanAddFriendByUid(friend_uid: String)
        fun getFriendData(friendUid: String, friendKey: String)
        fun removeBlack(frienduid: String)
        fun blackFriend(frienduid: String)
        fun setAvoidance(recentUid:String,isOpen:Boolean)
        /**
         * Takes the whole UserInfoBean, while the delete callback reports only a friend_uid.
         */
        fun deleteFriend(user: UserInfoBean)
    }
}
