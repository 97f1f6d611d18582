/*
 * Presenter for the pay confirmation screen. Each method builds a request through ApiManager,
 * composes it with applyComputeSchedulers or applyNetworkSchedulers, and hands it to
 * bridgeSubscribe. The handlers push results to the view through mView?, so they do nothing when
 * no view is attached. The order-info and pay-type requests report failure by showing the error
 * layout. submitPay wraps its request in loading and unloading calls.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.pay.contract.PayConfirmConstanct
import com.zennorel.lemapay.ui.pay.model.PayResultModel

class PayConfirmImpl : BasePayImpl<PayResultModel, PayConfirmConstanct.View>(), PayConfirmConstanct.Presenter {

    override fun requestPayInfo(order_id: String, shop_id: String) {
        var observeble = ApiManager.payService.getPayOrderInfo(order_id, shop_id)
            .compose(applyComputeSchedulers())

        bridgeSubscribe(
            observeble,
            onNext = {
                mView?.showPayInfo(it.data)
            },
            onError = {
                mView?.showErrorLayout()
            }
        )
    }

    override fun requestPayTypes(order_id: String, tmp_pid: String, shop_id: String) {

        // the first pay type is preselected
        var observeble=ApiManager.userSettingService.getPayType(order_id, tmp_pid)
            .map {
                // The first pay type is marked selected before the list reaches the view. The list
                // must be non-empty, because index 0 of an empty list throws inside map.
                it.data.lits[0].isSelect=true
                it
            }.
                compose(applyNetworkSchedulers())

        bridgeSubscribe(
            observeble,
            onNext = {
                 mView?.showPayTypes(it.data.lits)
            },
            onError = {
              mView?.showErrorLayout()
            }
        )

    }


    override fun submitPay(order_id: String, pid: String, shop_id: String?) {
        mView?.loading()
        // several comma-separated order ids are paid as one batch
        if (order_id.split(",").size <= 1) {

            var observeble = ApiManager.payService.getPayOrderInfo(order_id, pid)
                .compose(applyComputeSchedulers())

            bridgeSubscribe(
                observeble,
                onNext = {
                    mView?.showPayInfo(it.data)
                    mView?.unloading()
                },
                onError = {
                    mView?.hideLoading()
                    mView?.unloading()
                }
            )
        }else{
            var observeble = ApiManager.payService.getBatchPayInfo(order_id, pid)
                .compose(applyComputeSchedulers())

            bridgeSubscribe(
                observeble,
                onNext = {
                    mView?.showBatchPayInfo(it.data)
                    mView?.unloading()
                },
                onError = {
                    mView?.hideLoading()
                    mView?.unloading()
                }
            )
        }
    }

    companion object


}
