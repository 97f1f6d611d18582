/*
 * Builds the query for one page of O2O orders and routes the result to the view's refresh or
 * load-more callbacks by page number, with page 1 counted as a refresh.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.O2oOrderContract

class O2oOrderImpl : BaseOrderImpl<O2oOrderContract.View>(), O2oOrderContract.Presenter {

    override fun loadOrders(tab: String?, page: Int, fromType: Int?, currencyCode: String?) {

        val params = HashMap<String,String>()
        params["page"] = page.toString()
        tab?.let {
            params["tab"] = it
        }
        // -1 is treated like null, meaning no source filter, so from_type is left out of the
        // query.
        if(fromType != null && fromType != -1){
            params["from_type"] = fromType.toString()
        }
        currencyCode?.let {
            // An empty currency code is treated like null and not sent.
            if(it.isNotEmpty())
            {
                params["currency_code"] = it
            }
        }
        bridgeSubscribe(
                observable = ApiManager.lemapPayService.getO2oOrderList(params).compose(applyNetworkSchedulers()),
                onNext = {
                    if (page == 1)
                        mView?.onRefreshListSuccess(page, it.data.total,it.data.other_total, it.data.list, "")
                    else
                        mView?.onLoadMoreListSuccess(page, it.data.total, it.data.list, "")

                    if (it.data.list.isEmpty()) {
                        // This runs on any page, so a load-more page that returns no items also
                        // shows the empty state.
                        mView?.showOrderEmpty()
                    }
                }, onError = {
            if (page == 1)
                mView?.onRefreshListFail(page, it.message)
            else
                mView?.onLoadMoreListFail(page, it.message)

        })
    }
}
