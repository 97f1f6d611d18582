/*
 * Loads the "wallets" currency list for a temp_uid and looks up the exchange rate between two
 * currencies. Each result or error goes to the view.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.ExchangeContract
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt
import com.zennorel.lemapay.ui.wealth.model.RateModel
import com.blankj.utilcode.util.LogUtils

class ExchangeImpl : BaseMvpBridgePresenterImpl<ExchangeContract.View>(), ExchangeContract.Presenter {
    override fun getRate(temp_uid: String) {
        mView?.loading()
        // Loading is shown before the request, and unloading runs on both the success and the
        // error path.
        val observable = getCurrencysExt("wallets", temp_uid)
            .compose(applyNetworkSchedulers())
        bridgeSubscribe(observable, {
            mView?.unloading()
            mView?.getCurrencySuccess(it.data)
        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun exchange(from_currency: String, to_currency: String, to_pid: String) {
        // For a matching pair there is no network call and the view gets a fixed RateModel of "1"
        // and "1"; this branch calls neither loading nor unloading.
        if (from_currency == to_currency) {
            mView?.getRateSuccess(RateModel("1", "1"))
        } else {
            val observable = ApiManager.lemapPayService.getRate(from_currency, to_currency, to_pid)
                .compose(applyNetworkSchedulers())
            bridgeSubscribe(observable, {
                // Logs the currency pair and fRate under the dev_user tag before it.data goes to
                // the view.
                LogUtils.d("dev_user", "汇率：$from_currency-to-$to_currency 汇率=${it.data.fRate}")
                mView?.unloading()
                mView?.getRateSuccess(it.data)
            }, {
                mView?.unloading()
                mView?.showError(it.message)
            })
        }
    }
}
