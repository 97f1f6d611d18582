/*
 * Presenter for the offline-amount adjustment screen. Each method builds a request Observable,
 * applies the shared network scheduler transformer and passes it to bridgeSubscribe with a success
 * callback and an error callback. Both callbacks forward to the nullable view. The three requests
 * are independent and share no state beyond mView.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.AdjustmentOfflineAmountContract
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt
import com.blankj.utilcode.util.ToastUtils

class AdjustmentOfflineAmountImpl : BaseMvpBridgePresenterImpl<AdjustmentOfflineAmountContract.View>(), AdjustmentOfflineAmountContract.Presenter {
    override fun getOfflineAmount(currencyCode: String, applyUid: String) {
        val observable=ApiManager.lemapPayService.getMaxAmount(currencyCode,applyUid)
                .compose( applyNetworkSchedulers() )
        bridgeSubscribe(observable,{
            mView?.getMaxMinAmountSuccess(it.data)
        },{
            // On failure the same message goes to both showError and showTip.
            mView?.showError(it.message)
            mView?.showTip(it.message)
        },false)

    }

    override fun getCurrencys(type: String, tmpPid: String) {
        // The loading state is paired with unloading in both the success and the error callback.
        mView?.loading()
        val observable=getCurrencysExt(type, tmpPid)
                .compose( applyNetworkSchedulers() )
        bridgeSubscribe(observable,{
            mView?.unloading()
            // An empty currency list never reaches the view. A long toast is shown instead, so
            // getCurrencySuccess is only called with a non-empty list.
            if (it.data.list.isNotEmpty()){
                mView?.getCurrencySuccess(it.data.list)
            }else{
                ToastUtils.showLong("您还没有乐贝额度")
            }
        },{
            mView?.showError(it.message)
            mView?.showErrorLayout()
            mView?.unloading()
        },false)

    }

    override fun getOfflineList(tmpPid: String) {
        val observable=ApiManager.lemapPayService.getSubList(0,1,tmpPid)
                .compose( applyNetworkSchedulers() )
        bridgeSubscribe(observable,{
            mView?.getOfflineListSuccess(it.data.list)
        },{
            mView?.showError(it.message)
        },false)
    }

}
