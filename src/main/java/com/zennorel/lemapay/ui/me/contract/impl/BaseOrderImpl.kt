/*
 * Holds presenter logic shared by order screens: raising a question on an order, confirming
 * (committing) it, or withdrawing a question. Each action shows loading and calls the matching
 * service endpoint. It then casts the response data to CommonStateModel and, when that reports
 * success, passes the list position back to the view. Subclasses fix the concrete view type
 * through V.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.model.CommonStateModel
import com.zennorel.lemapay.ui.me.contract.BaseOrderContract
import com.blankj.utilcode.util.ToastUtils

abstract class BaseOrderImpl<V : BaseOrderContract.View> : BaseMvpBridgePresenterImpl<V>(), BaseOrderContract.Presenter<V> {

    /**
     * A response that arrives without error can still carry a failed state, so isSuccess on the
     * data decides between a toast plus onQuestionSuccess and showing the response's msg.
     */
    override fun orderQuestion(order_id: String, question: String, position: Int) {
        mView?.loading()

        val observable = ApiManager.lemapPayService.questionOrder(order_id, question).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            // The cast requires data to be a CommonStateModel; any other type throws inside the
            // success callback.
            if ((it.data as CommonStateModel).isSuccess()) {
                ToastUtils.showShort(getStringResource(R.string.order_doubt_success, context))
                mView?.onQuestionSuccess(position)
            } else {
                mView?.showError(it.msg)
            }
            mView?.unloading()
        }, {
            // Here unloading runs before showError, the reverse of the other error handlers, but
            // both steps still run.
            mView?.unloading()
            mView?.showError(it.message)
        })
    }

    /**
     * Unlike the question actions, a successful commit shows no toast and only sends
     * onCommitSuccess with the position.
     */
    override fun orderCommit(order_id: String, position: Int) {
        mView?.loading()
        val observable = ApiManager.lemapPayService.commitOrder(order_id).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            if ((it.data as CommonStateModel).isSuccess()) {
                mView?.onCommitSuccess(position)
            } else {
                mView?.showError(it.msg)
            }
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })

    }

    /**
     * Follows orderQuestion but calls cancelQuestionOrder without question text and reports
     * success through onCancalQuestionSuccess.
     */
    override fun orderCancalQuestion(order_id: String, position: Int) {
        mView?.loading()
        val observable = ApiManager.lemapPayService.cancelQuestionOrder(order_id).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            if ((it.data as CommonStateModel).isSuccess()) {
                ToastUtils.showShort(getStringResource(R.string.order_cancel_doubt_success, context))
                mView?.onCancalQuestionSuccess(position)
            } else {
                mView?.showError(it.msg)
            }
            mView?.unloading()
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
