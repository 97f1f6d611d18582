/*
 * Backs a chat detail screen. The presenter loads a group's details by queue id, or searches
 * queues by a QueueSearchType. The view has callbacks for group details or their failure, a recent
 * message, a friend's user info, a not-friend case and a newly created queue.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.common.database.persistence.RecentMessage
import com.zennorel.lemapay.ui.chat.ext.QueueSearchType
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel
import com.zennorel.lemapay.ui.chat.model.QueueInfoModel
import com.zennorel.lemapay.ui.leservice.model.UserInfoBean

/**
 * 聊天详情契约
 */
object ChatDetailContract {

    interface Presenter : BaseMvpPresenter<ChatDetailContract.View> {
        /**
         * 查询群详情
         */
        fun loadGroupDetail(queueId: String)

        /**
         * 搜索队列
         */
        fun searchQueue(queueSearchType: QueueSearchType)
    }

    interface View : BaseMvpView {
        /**
         * 获取群详情失败
         */
        fun getGroupChatDetailFail()

        /**
         * Receives the group details together with an admin id, which is passed separately from
         * the model.
         */
        fun getGroupDetailSuccess(model: GroupChatDetailModel, admin_id: String)

        /**
         * 根据队列ID获取最近消息成功
         */
        fun getRecentMessageByQueueIdSuccess(recentMessage: RecentMessage)

        /**
         * 对方不是好友
         */
        fun isNotFriend()

        /**
         * Takes the friend's user info as a UserInfoBean.
         */
        fun onGetFriendDetailSuccess(userInfoBean: UserInfoBean)

        /**
         * 创建队列成功
         * @param model
         */
        fun createQueueSuccess(model: QueueInfoModel)
    }
}
