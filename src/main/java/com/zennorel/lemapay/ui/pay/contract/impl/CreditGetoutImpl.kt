/*
 * Loads batch pay info for an order id and pid from the pay service and passes its data to the
 * view, with loading and unloading calls around the request.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.pay.contract.CreditGetoutConstanct
import com.zennorel.lemapay.ui.pay.model.RreditGetoutModel

class CreditGetoutImpl : BasePayImpl<RreditGetoutModel, CreditGetoutConstanct.View>(),CreditGetoutConstanct.Presenter{

    override fun requestCreditGetout(order_id: String, pid: String) {
        mView?.loading()
        ApiManager.payService.getBatchPayInfo(order_id,pid).compose(applyComputeSchedulers())
                .bridgeSubscribe({
                    mView?.showBatchPayInfo(it.data)
                    mView?.unloading()
                },{
                    mView?.onRequestFinished()
                    mView?.unloading()
                })
    }
}
