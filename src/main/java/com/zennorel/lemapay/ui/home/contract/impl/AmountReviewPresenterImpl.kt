/*
 * Loads a paged list of apply records for a fixed tab and a chosen status, and sends cancel and
 * agree-review-detail requests for single bills. getMyAuditApplyList stores the status, then calls
 * getList. getObservable builds the list request from tab, that stored status and the action
 * string. mapObservable fills each item's display time. Single-bill calls report success or
 * failure to the view if one is attached.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.business.utils.DateTimeUtil
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.ApplyListContract
import com.zennorel.lemapay.ui.home.model.ApplyModel

import io.reactivex.Observable

class AmountReviewPresenterImpl(var tab: String = "my_audit") :
        BaseRefreshImpl<ApplyModel, ApplyListContract.View>(), ApplyListContract.Presenter {

    /**
     * Status sent with list requests; it stays 99 until getMyAuditApplyList sets it.
     */
    private var mStatus = 99
    override fun cancelApply(bill_id: String) {

        val observable =
                ApiManager.lemapPayService.cancelApply(bill_id).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.cancelApplySuccess(it)

        }, {
            mView?.showError(it.message)
        }, false)
    }

    override fun getAgreeReviewDetail(bill_id: String) {
        val observable = ApiManager.lemapPayService.getAgreeReviewDetail(bill_id).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.getAgreeReviewDetailSuccess(it.data)

        }, {
            mView?.getAgreeReviewDetailFailed(it.message)
        }, false)
    }

    override fun getMyAuditApplyList(page: Int, status: Int, currency_code: String) {
        // Set before getList, because getObservable reads mStatus rather than taking status as a
        // parameter.
        mStatus = status
        getList(page, currency_code)
    }

    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<ApplyModel>>> {
        // A null or non-String action is sent as an empty string.
        return ApiManager.lemapPayService.getApplyList(this.tab, page, mStatus, action as? String ?: "")
    }

    override fun mapObservable(model: ResultBean<BaseListBean<ApplyModel>>) {

        // Each item in the returned list is updated in place, so addtimeStr holds the value
        // DateTimeUtil.getMinute derives from addtime.
        for (sellModel in model.data.list) {
            val minute = DateTimeUtil.getMinute(sellModel.addtime)
            sellModel.addtimeStr = minute
        }
    }


}
