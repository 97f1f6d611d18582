/*
 * Loads one adjustment bill by id and turns its apply record into a display bean before the view
 * sees it. The map step runs ahead of the scheduler transformer and builds an AjustmentBean headed
 * by display_real_amount. The Disposable is added to the presenter's subscriptions.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.mvp.BaseMvpPresenterImpl
import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.manager.handleHttpError
import com.zennorel.lemapay.ui.me.contract.AdjustmentDetailContract
import com.zennorel.lemapay.ui.me.model.AjustmentBean
import com.zennorel.lemapay.ui.me.model.AjustmentModel

class AjustmentDetailPresenterImpl : BaseMvpPresenterImpl<AdjustmentDetailContract.View>(), AdjustmentDetailContract.Presenter {
    override fun getAdjustmentDetail(bill_id: String) {
        mView?.loading()
        ApiManager.lemapPayService.getAmountDetail(bill_id)
                .map {
                    // Rows are appended in a fixed order (type text, current amount, admin name,
                    // audit time, remark), so the view lists them that way. Each label is a string
                    // resource resolved with the view's context.
                    AjustmentBean(it.data.apply.display_real_amount,getStringResource(R.string.latest_quota,mView?.context!!)).apply {
                        hashMap.add(AjustmentModel(getStringResource(R.string.had_amount_tip_text,mView?.context!!),it.data.apply.type_text))
                        hashMap.add(AjustmentModel(getStringResource(R.string.original_quota,mView?.context!!),it.data.apply.display_current_amount))
                        hashMap.add(AjustmentModel(getStringResource(R.string.operator,mView?.context!!),it.data.apply.admin_name))
                        hashMap.add(AjustmentModel(getStringResource(R.string.operator_times,mView?.context!!),it.data.apply.display_audit_time))
                        hashMap.add(AjustmentModel(getStringResource(R.string.order_accept_sys_remark,mView?.context!!),it.data.apply.opt_remark))
                    }
                }.compose( applyNetworkSchedulers() )
                .subscribe({
                    mView?.getAjustmentDetailSuccess(it)
                    mView?.unloading()
                }){
                    // Errors pass through handleHttpError with false, and its lambda shows the
                    // message and ends the loading state.
                    it.handleHttpError(false){
                        mView?.showMessage(it.message)
                        mView?.unloading()
                    }
                }.apply {
                    addSubscription(this)
                }
    }
}
