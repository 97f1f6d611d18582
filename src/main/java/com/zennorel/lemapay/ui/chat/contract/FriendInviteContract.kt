/*
 * Loads an invite URL and a friend-request unread count, and toggles inviting. The view gets a
 * GradeCodeModel and an Int count.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.GradeCodeModel

/**
 * Description: 好友邀请页面的契约接口。
 */
object FriendInviteContract {
    interface View : BaseMvpView {
        fun UnreadCountSucceed(count: Int)
        fun InviteUrlSucceed(grade: GradeCodeModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadInviteUrl()
        /**
         * Takes a needClear flag, and no view callback here reports its result.
         */
        fun setInviteEnabled(needClear: Boolean)

        /**
         * 好友申请未读数
         */
        fun loadUnreadCount()

    }
}
