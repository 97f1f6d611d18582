/*
 * Fetches the detail of a batch recharge bill for a bill id and temporary pid, and reports the
 * result to the view. Both the success path and the failure path report the outcome first and then
 * call unloading, so the loading state is cleared either way. It also supplies the confirmation
 * string used as the pay success hint.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.home.contract.impl.BasePayImpl
import com.zennorel.lemapay.ui.pay.contract.BatchRechargeContract
import com.zennorel.lemapay.ui.pay.model.BatchRechargeBean

class BatchRechargePresenterImpl : BasePayImpl<BatchRechargeBean, BatchRechargeContract.View>(), BatchRechargeContract.Presenter {

    override fun requestRechargeDetail(bill_id: String, tmp_pid: String) {
        // mView is nullable, so each view call is skipped when no view is attached.
        mView?.loading()
        ApiManager.lemapPayService.getBatchRechargeDetail(bill_id, tmp_pid)
                .compose(applyComputeSchedulers())
                .bridgeSubscribe({
                    mView?.rechargeDetailSuccess(it.data)
                    mView?.unloading()
                }, {
                    mView?.rechargeDetailFail()
                    mView?.unloading()
                })
    }

    /**
     * Resolves the string through the context held by the base class, so that context must be
     * available when this is called.
     */
    override fun getPaySuccessHint(): String {
        return R.string.comfirm_success.getStringResource(context)
    }

}
