/*
 * Handles an invite by uid and loads the linked detail by uid, record id and queue id. The view
 * gets a HandleNoticeInviteModel or a bare failure, and a DockNoticeDetailModel for the detail.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.DockNoticeDetailModel
import com.zennorel.lemapay.ui.chat.model.HandleNoticeInviteModel

/**
 * Description: 邀请对接契约，处理邀请并加载关联详情
 */
object InviteDockContract {

    interface Presenter : BaseMvpPresenter<View> {

        fun handleOffLine(uid:String)

        fun loadRelationDetail(uid:String,recordId:String,queueId:String)
    }

    interface View : BaseMvpView {

        fun handleOffLineSuccess(handleNoticeInviteModel: HandleNoticeInviteModel)

        fun handleOffLineFail()

        fun relationDetailSuccess(detailModel: DockNoticeDetailModel)
    }
}
