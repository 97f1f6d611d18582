/*
 * Approves or rejects an application and loads its review detail. Each action builds a service
 * call, applies applyNetworkSchedulers, and subscribes through bridgeSubscribe with a success
 * handler and an error handler. Results go to the view when one is attached.
 */
package com.zennorel.lemapay.ui.home.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.ApplyContract

class ApplyPresenterImpl : BaseMvpBridgePresenterImpl<ApplyContract.View>(),
        ApplyContract.Presenter {
    override fun agreeApply(bill_id: String, amount: String, type: Int) {

        val observable =
                ApiManager.lemapPayService.agreeApply(bill_id, amount, type).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            // A response counts as approved only when state is above zero. With state 0 or
            // negative, the server's msg is shown as an error, even though the request itself
            // succeeded.
            if (it.data.state > 0)
                mView?.agreeApplySuccess(it)
            else
                mView?.showError(it.msg)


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

    override fun rejectApply(bill_id: String, reason: String) {

        val observable =
                ApiManager.lemapPayService.rejectApply(bill_id, reason).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            // The whole response object is passed to the view, not just its data.
            mView?.rejectApplySuccess(it)

        }, {
            mView?.showError(it.message)
        }, false)
    }


}
