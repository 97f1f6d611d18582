/*
 * Defines the contract for the paged list of applications on top of the shared refresh contract.
 * List loading and paging come from that base. This file adds cancelling an application, fetching
 * its flow detail, and querying the audit list by page, status and currency code. The currency
 * code defaults to an empty string. The OrderType constants name the two list kinds.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.home.model.ApplyModel
import com.zennorel.lemapay.ui.me.model.AgreeReviewModel
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel

object ApplyListContract {
    object OrderType {
        //我的申请
        const val MY_APPLY = "my_apply"

        //我的审批
        const val MY_AUDIT = "my_audit"
    }

    interface Presenter : BaseRefreshContract.Presenter<ApplyModel, View> {

        /**
         * 取消申请
         *
         * bill_id: 单据ID
         * */
        fun cancelApply(bill_id: String)

        /**
         * 订单流转详情
         */
        fun getAgreeReviewDetail(bill_id: String)


        /**
         *我的审批申请单列表
         * page 页码
         * status 1 未处理  2 已通过 -1已拒绝
         */
        fun getMyAuditApplyList(page: Int, status: Int, currency_code: String = "")

    }

    interface View : BaseRefreshContract.View<ApplyModel> {
        /**
         * Reports the result of cancelApply as a status model wrapped in ResultBean, the same
         * shape ApplyContract uses for reject and approve.
         */
        fun cancelApplySuccess(model: ResultBean<ApplyStatusModel>)

        fun getAgreeReviewDetailSuccess(model: AgreeReviewModel)
        fun getAgreeReviewDetailFailed(tip: String)
    }
}
