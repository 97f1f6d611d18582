/*
 * Each method shows loading on the view and builds one request through ApiManager.leServices. It
 * switches the request to the network schedulers and hands it to bridgeSubscribe with a success
 * callback and an error callback, both of which hide loading first. getCostDetail feeds
 * onCostDetailSuccess. submitCostItems sends the questioned items as a refusal and posts
 * OrderRefuseEvent. confirmCost chains the confirmation into ConfirmAndPayMapper and routes the
 * result by pay_type and type. Flowables use applyNetworkSchedulersF, and Observables use
 * applyNetworkSchedulers.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.im.chat.PayItemBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.contract.LeOrderCostContract
import com.zennorel.lemapay.ui.leservice.model.event.OrderRefuseEvent
import com.zennorel.lemapay.ui.pay.model.PaySuccessEvent
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

/**
 * Presenter of the cost detail: loads the pay items, questions them or confirms them and asks
 * what paying takes.
 */
class LeOrderCostImpl : BaseMvpBridgePresenterImpl<LeOrderCostContract.View>(), LeOrderCostContract.Presenter {

    override fun getCostDetail(order_id: String, change_log_id: String, msg_id: String?) {
        mView?.showLoading()
        val flowable = ApiManager.leServices.getOrderCostDetail(order_id, change_log_id, msg_id)
                .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            mView?.hideLoading()
            mView?.onCostDetailSuccess(it.data)
        }, {
            mView?.hideLoading()
            // The failure callback comes before the error text, so the view can reset its state
            // before the message shows.
            mView?.onGetCostDetailFail()
            mView?.showError(it.message)
        })
    }

    /**
     * The items and their reasons go as a JSON list in the refusal text of the order's change.
     */
    override fun submitCostItems(order_id: String, change_log_id: String, msg_id: String?, costItems: List<PayItemBean>) {
        val array = JSONArray()
        costItems.forEach {
            // Two items give, for example,
            // [{"pay_item_name":"A","distrust_reason":"late"},{"pay_item_name":"B","distrust_reason":""}];
            // a null reason becomes "", so the key is present for every item.
            array.put(JSONObject().put("pay_item_name", it.pay_item_name).put("distrust_reason", it.tem_distrust_reason ?: ""))
        }
        mView?.showLoading()
        val observable = ApiManager.leServices.servRefuse(order_id, change_log_id, array.toString(), msg_id)
                .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.hideLoading()
            // The event is posted before onSubmitSuccess, which in the cost fragment dismisses the
            // dialog.
            OrderRefuseEvent.post(order_id, msg_id, it.data)
            mView?.onSubmitSuccess()
        }, {
            mView?.hideLoading()
            mView?.showError(it.message)
        })
    }

    /**
     * pay_type 6 is settled at once, type 0 goes to paying, any other type to the refund.
     */
    override fun confirmCost(order_id: String, change_log_id: String, msg_id: String?) {
        mView?.showLoading()
        // The mapper receives the ids in mutable holders rather than as plain strings.
        val orderId = Ref.ObjectRef<String>().apply { element = order_id }
        val changeLogId = Ref.ObjectRef<String>().apply { element = change_log_id }
        // flatMap lets one subscription cover both the confirmation and whatever the mapper
        // returns next.
        val flowable = ApiManager.leServices.confirmOrder(msg_id, order_id, change_log_id)
                .flatMap(ConfirmAndPayMapper(orderId, changeLogId))
                .compose(applyNetworkSchedulersF())
        bridgeSubscribe(flowable, {
            val bean = it.data
            mView?.hideLoading()
            // pay_type is checked first, so a bean with pay_type 6 and type 0 counts as already
            // paid and never reaches onConfirmCostSuccess.
            when {
                bean.pay_type == 6 -> {
                    // The pay event is posted with 2 and the bean's pay_id before the view is
                    // told.
                    PaySuccessEvent.post(2, bean.pay_id)
                    mView?.onPayCostSuccess(bean)
                }
                bean.type == 0 -> mView?.onConfirmCostSuccess(bean)
                else -> mView?.onConfirmToRefund(bean)
            }
        }, {
            mView?.hideLoading()
            mView?.showError(it.message)
        })
    }
}
