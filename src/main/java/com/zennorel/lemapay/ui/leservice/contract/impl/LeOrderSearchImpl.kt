/*
 * Fetches base order data, adds an entry labelled with the common_all string and an empty value to
 * the front of serv_type, caches the list as JSON under le_service_type, and hands it to the view;
 * any failure shows the error and clears loading.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.ext.getStringResource
import com.zennorel.core.util.GsonUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.contract.LeOrderSearchContract
import com.zennorel.lemapay.ui.leservice.model.ValueBean
import com.blankj.utilcode.util.SPUtils

class LeOrderSearchImpl : BaseMvpBridgePresenterImpl<LeOrderSearchContract.View>(), LeOrderSearchContract.Presenter {

    override fun getOrderType() {
        mView?.loading()
        bridgeSubscribe(ApiManager.leServices.getBaseOrderData()
                .map {
                    val value = it.data
                    // Only a non-empty list gets the extra entry, so [a, b] becomes [all-entry, a,
                    // b] while an empty list stays empty. With no view attached, the context
                    // lookup throws, which sends the stream to the error handler.
                    if (!value.serv_type.isEmpty() && value.serv_type.size > 0) {
                        it.data.serv_type.add(0, ValueBean(getStringResource(R.string.common_all, mView?.context
                                ?: throw NullPointerException()), ""))
                    }
                    it
                }
                .compose(applyNetworkSchedulersF()),
                {
                    mView?.unloading()
                    SPUtils.getInstance().put("le_service_type", GsonUtil.toJson(it.data.serv_type))
                    mView?.getOrderTypeSuccess(it.data.serv_type)
                }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }
}
