package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.GradeCodeModel

object ChatMainContract {

    interface Presenter : BaseMvpPresenter<ChatMainContract.View> {
        /**
         * With needSwtich true the request runs silently; showGradeCode gets the result.
         */
        fun getInviteUrl(needSwtich: Boolean)
    }

    interface View : BaseMvpView {
        /**
         * 显示未读数量
         */
        fun showUnreadCount(count: Int)

        /**
         * 显示等级码数据
         */
        fun showGradeCode(t: GradeCodeModel)
    }
}
