/*
 * Drives the order lists and the actions on a single order. The two list loads show no loading
 * indicator and report errors through getOrderListFail. Delete, comment, confirm and refuse wrap
 * their request in loading and unloading. Both list loads follow the same page rule: page 1
 * refreshes and any other page appends. Delete and comment report success with the order id they
 * were given; confirm routes by pay_type and type, and refuse only posts OrderRefuseEvent.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.im.chat.OrderInfoBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.contract.LeOrderContract
import com.zennorel.lemapay.ui.leservice.model.event.OrderRefuseEvent
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent

/**
 * Presenter of the order lists: a chat queue's orders or all the user's, page by page; deleting,
 * rating, confirming and refusing an order.
 */
class LeOrderImpl : BaseMvpBridgePresenterImpl<LeOrderContract.View>(), LeOrderContract.Presenter {

    /**
     * Lists one chat queue's orders; the null filters status, serviceType and keyword are passed
     * to the API unchanged.
     */
    override fun getOrderList(pageSize: Int, page: Int, queueId: String, status: String?, serviceType: String?, keyword: String?) {
        val observable = ApiManager.leServices.queueOrderInfoList(pageSize, page, queueId, status, serviceType, keyword)
                .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, onNext = {
            // page 1 replaces the list, later pages add to it
            if (page == 1) mView?.getOrderListRefreshSuccess(it.data.list) else mView?.getOrderListMoreSuccess(it.data.list)
        }, onError = {
            mView?.showError(it.message)
            mView?.getOrderListFail()
        })
    }

    /**
     * A different endpoint that filters by isChange and userId, with the same page rule as
     * getOrderList.
     */
    override fun searchOrders(serviceType: String?, status: String?, isChange: Int, keyword: String?, page: Int, userId: String) {
        val observable = ApiManager.leServices.queueOrderList(serviceType, status, isChange, keyword, page, userId)
                .compose(applyNetworkSchedulers())
        // Any page other than 1, including 0, goes to getOrderListMoreSuccess; page 3, for
        // example, appends.
        bridgeSubscribe(observable, onNext = {
            if (page == 1) mView?.getOrderListRefreshSuccess(it.data.list) else mView?.getOrderListMoreSuccess(it.data.list)
        }, onError = {
            mView?.showError(it.message)
            mView?.getOrderListFail()
        })
    }

    /**
     * The id passed in is echoed to orderDelSuccess, so the view knows which row the deletion
     * refers to.
     */
    override fun deleteOrder(orderId: String) {
        mView?.loading()
        val observable = ApiManager.leServices.orderDel(orderId).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, onNext = {
            mView?.unloading()
            mView?.orderDelSuccess(orderId)
        }, onError = {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }

    override fun commentOrder(orderId: String, score: String) {
        mView?.loading()
        // The score is sent as the string it was given.
        val observable = ApiManager.leServices.orderComment(orderId, score).compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, onNext = {
            mView?.unloading()
            mView?.orderCommentSuccess(orderId)
        }, onError = {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }

    /**
     * Asks what confirming costs: pay_type 6 is settled at once, type 0 goes to paying, any other
     * type to the refund.
     */
    override fun confirmOrder(orderId: OrderInfoBean) {
        mView?.loading()
        // The parameter is a whole OrderInfoBean; only its order_id and change_log_id are sent.
        val flowable = ApiManager.leServices.confirmToPay(orderId.order_id, orderId.change_log_id)
                .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, onNext = {
            val bean = it.data
            when {
                // In the pay_type 6 branch only the event is posted and no view callback runs;
                // unloading still follows after the when.
                bean.pay_type == 6 -> PaySuccessEvent.post(2, bean.pay_id)
                bean.type == 0 -> mView?.confirmToPaySuccess(bean)
                else -> mView?.onConfirmToRefund(bean)
            }
            mView?.unloading()
        }, onError = {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    /**
     * Refuses the order with the reason the user gave (payType) for the message id given
     * (payPassword).
     */
    override fun payOrder(orderId: OrderInfoBean, payType: String, payPassword: String) {
        mView?.loading()
        // On success the view receives no callback of its own; OrderRefuseEvent with the order_id
        // and the answer's data is the only signal, posted after unloading.
        val observable = ApiManager.leServices.servRefuse(orderId.order_id, orderId.change_log_id, payType, payPassword)
                .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, onNext = {
            mView?.unloading()
            OrderRefuseEvent.post(orderId.order_id, it.data)
        }, onError = {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }
}
