/*
 * Loads an invite notice's detail by uid, and handles it with a uid, record id and offline id. The
 * view gets an InviteNoticeDetailModel, a HandleNoticeInviteModel, or a failure with no data.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.HandleNoticeInviteModel
import com.zennorel.lemapay.ui.chat.model.InviteNoticeDetailModel

/**
 * Description: 邀请通知详情契约
 */
object InviteNoticeDetailContract {

    interface Presenter : BaseMvpPresenter<View> {
        fun handleOffLine( uid: String, recordId:String,offlineId:String)

        fun loadOffLineDetail( uid: String)
    }

    interface View : BaseMvpView {

        fun offLineDetailSuccess(inviteOffLineModel: InviteNoticeDetailModel)

        fun handleOffLineSuccess(handleNoticeInviteModel: HandleNoticeInviteModel)

        fun handleOffLineFail()

    }
}
