/*
 * Presenter that agrees to a sub-apply adjustment for the given currency, amount, applicant, type
 * and id. On success it shows the response's msg text, and on failure the error message, with no
 * loading state shown around the call.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.AgreeAdjustmentContract

class AgreeAdjustmentImpl : BaseMvpBridgePresenterImpl<AgreeAdjustmentContract.View>(), AgreeAdjustmentContract.Presenter {
    override fun agreeAdjustment(currencyCode: String, applyAmount: String, applyUid: String, type: String, tmpId: String) {
        val observable=ApiManager.lemapPayService.agreeSubApply(currencyCode,applyAmount,applyUid,type,tmpId)
                .compose( applyNetworkSchedulers() )
        bridgeSubscribe(observable,{
            mView?.showMessage(it.msg)
        },{
            mView?.showError(it.message)
        },false)

    }
}
