/*
 * Manages a group chat's details and membership. The presenter loads details, sets avoidance and
 * queue timing, invites, kicks, dissolves or transfers the group. The view's callbacks cover these
 * results, plus a queue-setting failure and a no-permission case.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.GroupChatDetailModel

object GroupChatDetailContract {

    interface Presenter : BaseMvpPresenter<GroupChatDetailContract.View> {

        /**
         * refreshList defaults to false when callers leave it out.
         */
        fun getGroupChatDetail(groupId: String, refreshList:Boolean = false)
        fun setGroupAvoidance(recentUid: String,isOpen:Boolean)
        /**
         * Takes no group id, unlike inviteMembers and quitGroup, and both times are strings.
         */
        fun setQueueSetting(queueReleaseTime:String,queueValidTime:String)
        /**
         * 邀请新成员
         * 参数：group_id 会话ID,user_arr 所邀请的新成员用户ID(当为多个新成员时，用逗号隔开)
         */
        fun inviteMembers(groupId: String,userArr:String)
        /**
         * 踢出成员
         * member_uid_arr 所移除的成员用户ID（当为多个成员时，用逗号隔开）
         */
        fun kickMember(member_uid_arr:String)
        /**
         * 会话解散
         * group_id 会话ID
         */
        fun quitGroup(group_id : String)
        /**
         * 会话转让
         * group_id 会话ID,new_admin_uid 新群主
         */
        fun transferGroup(group_id : String,new_admin_uid : String)

    }

    interface View : BaseMvpView {
        fun onNoPermission()
        /**
         * Gets a status Boolean on success, while onQueueSettingFail takes none.
         */
        fun onQueueSettingSuccess(status: Boolean)
        fun onQueueSettingFail()
        fun getGroupChatDetailSuccess(bean: GroupChatDetailModel)
        fun getAvoidanceSuccess(isOpen:Boolean)

        /**
         * 解散会话 退出会话
         */
        fun getGroupQuitSuccess()

        /**
         *  移除成员
         */
        fun getGroupKickSuccess()

        /**
         * 邀请新成员
         */
        fun getGroupInviteSuccess()
        /**
         * 会话转让
         */
        fun getGroupQuitAndTransferSuccess()
    }
}
