package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.FriendModel

/**
 * Description: 好友申请的状态处理和列表获取的 View 与 Presenter 接口。
 */
object FriendApplyForContract {
    /**
     * All callbacks but getFriendListSuccess and friendStatusSuccess carry a row position; only
     * friendAcceptSuccess also gets the model.
     */
    interface View : BaseMvpView {

        /**
         * 获取好友申请列表成功
         * @param list
         */
        fun getFriendListSuccess(list: List<FriendModel>)

        /**
         * 接受好友申请成功
         */
        fun friendAcceptSuccess(bean: FriendModel, position: Int)

        /**
         * 拒绝好友申请成功
         */
        fun friendRejectSuccess(position: Int)

        /**
         * 删除好友申请记录成功
         */
        fun friendDeleteLogSuccess(position: Int)

        /**
         * 好友申请状态成功
         */
        fun friendStatusSuccess()

    }

    /**
     * Each action takes a list position that its View callback also receives, so it holds only
     * while the list stays unchanged.
     */
    interface Presenter : BaseMvpPresenter<View> {
        /**
         * 加载好友申请列表
         */
        fun getApplyForFriendList()

        /**
         * 接受好友申请
         * @param friend_uid String
         * @param position Int
         */
        fun friendAccept(friend_uid: String, position: Int)

        /**
         * 拒绝好友申请
         * @param friend FriendModel
         * @param position Int
         */
        fun friendReject(friend: FriendModel, position: Int)

        /**
         * 删除好友申请记录
         * @param friend FriendModel
         * @param position Int
         */
        fun friendDeleteLog(friend: FriendModel, position: Int)

    }
}
