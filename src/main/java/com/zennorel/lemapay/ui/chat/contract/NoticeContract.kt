/*
 * Builds on a shared refreshable list contract over NoticeModel. It adds read marking, deletion,
 * accepting or rejecting invitations and switching role with a token. The view adds callbacks for
 * these, a bill jump and an empty state.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.common.database.model.Account
import com.zennorel.lemapay.ui.chat.model.JumpBillModel
import com.zennorel.lemapay.ui.chat.model.NoticeModel
import com.zennorel.lemapay.ui.splash.model.SwitchAccountModel

object NoticeContract {

    /**
     * markNoticeRead and deleteNotice take their ids as one String, while acceptNotice and
     * rejectNotice take a single id.
     */
    interface Presenter : BaseRefreshContract.Presenter<NoticeModel, View> {
        /**
         * 标记消息已读
         */
        fun markNoticeRead(messageIds: String)

        /**
         * 一键已读全部消息
         */
        fun readAllMsg()

        /**
         * 删除通知
         */
        fun deleteNotice(ids: String)

        /**
         * 接受邀请
         */
        fun acceptNotice(id: String)

        /**
         * 驳回邀请
         */
        fun rejectNotice(id:String)

        /**
         * 切换身份
         */
        fun switchRole(switchAccountModel: SwitchAccountModel,token:String)

    }

    interface View : BaseRefreshContract.View<NoticeModel> {
        /***
         * 已全部标记已读
         */
        fun onReadAllMsg()

        fun showJumpBill(model: JumpBillModel)
        /**
         * 切换身份成功回调方法；
         */
        fun switchRoleSuccess(account: Account, switchAccountModel: SwitchAccountModel)

        fun onNoticeMarkedRead()
        fun onNoticeDeleted(msg_id: String)
        /**
         * Takes no data, unlike the list callbacks inherited from the refresh contract.
         */
        fun showNoticeEmpty()
    }
}
