/*
 * Presenter that submits a refund through the le services API, identified by order, message,
 * payment and service ids. Loading shows until either outcome, then the server's message or the
 * error reaches the view.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.contract.RefundContract

class OrderRefundImpl : BaseMvpBridgePresenterImpl<RefundContract.View>(), RefundContract.Presenter {
    override fun submitRefund(orderId: String, msgId: String, payId: String, servId: String) {
        mView?.loading()
        val flowable = ApiManager.leServices.confirmToRefund(orderId, msgId, payId, servId)
            .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, { data ->
            mView?.unloading()
            mView?.onRefundSuccess(data.msg)
        }, {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }
}
