/*
 * Three presenter calls share one pattern: each shows loading, sends its string arguments to one
 * thirdPayService endpoint, and hands the response data to its own view method. On failure the
 * view gets the error layout and the throwable's message. Every path, success or failure, ends
 * with unloading, so the loading state is cleared either way. Because mView is nullable, view
 * calls are skipped when no view is attached.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.pay.contract.LMPayContract
import com.zennorel.lemapay.ui.pay.model.OrderLebeiModel
import com.google.gson.JsonObject

class LMPayImpl : BasePayImpl<JsonObject, LMPayContract.View>(), LMPayContract.Presenter {

    override fun queryHelperOrder(data: String) {
        mView?.loading()
        ApiManager.thirdPayService.getCreditGetoutInfo(data).compose(applyNetworkSchedulers())
            .bridgeSubscribe({ bean: ResultBean<OrderLebeiModel> ->
                mView?.showLebeiOrder(bean.data)
                mView?.unloading()
            }, {
                // The error layout is shown before the message, so the message appears over the
                // error state.
                mView?.showErrorLayout()
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

    override fun createHelperOrder(data: String, tmp_pid: String) {
        mView?.loading()
        ApiManager.thirdPayService.getOrderPayInfo(data, tmp_pid).compose(applyNetworkSchedulers())
            .bridgeSubscribe({
                mView?.showOrderQuery(it.data)
                mView?.unloading()
            }, {
                mView?.showErrorLayout()
                mView?.showError(it.message)
                mView?.unloading()
            })
    }

    override fun cancelHelperOrder(data: String) {
        mView?.loading()
        ApiManager.thirdPayService.getCreditFrozenInfo(data).compose(applyNetworkSchedulers())
            .bridgeSubscribe({
                mView?.showFrozenOrder(it.data)
                mView?.unloading()
            }, {
                mView?.showErrorLayout()
                mView?.showError(it.message)
                mView?.unloading()
            })
    }
}
