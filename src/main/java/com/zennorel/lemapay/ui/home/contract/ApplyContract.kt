/*
 * Declares the MVP contract for acting on an application bill. The presenter rejects a bill,
 * approves a bill, or fetches a bill's flow detail, each by bill ID. The view receives each
 * outcome. Reject and approve report back through status models wrapped in ResultBean. The detail
 * request has separate success and failure callbacks, and the failure callback carries a tip
 * string.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.base.ResultBean
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.me.model.AgreeReviewModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel

object ApplyContract{
    interface Presenter : BaseMvpPresenter<View> {

        /**
         * 拒绝申请
         *
         * bill_id: 拒绝单据ID
         * reason: 拒绝理由
         */
        fun rejectApply(bill_id: String, reason: String)


        /**
         * 同意申请
         *
         * bill_id: 单据ID
         * amount: 实际到账金额
         * type: 同意类别 1 同意申请 -1支付
         */
        fun agreeApply(bill_id: String, amount: String, type: Int)

        /**
         * 订单流转详情
         */
        fun getAgreeReviewDetail(bill_id: String)
    }

    interface View : BaseMvpView {

        fun rejectApplySuccess(model: ResultBean<ApplyStatusModel>)

        fun agreeApplySuccess(model: ResultBean<ApplyStatusModel>)

        fun getAgreeReviewDetailSuccess(model: AgreeReviewModel)
        fun getAgreeReviewDetailFailed(tip: String)
    }
}
