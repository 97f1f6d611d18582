/*
 * Extends the refresh-list contract for OffLineModel rows with three more requests: loading an
 * offline amount, applying by chain id and currency, and submitting a balance string. The view
 * receives the amount, an apply status code together with its data, a submit-success signal and an
 * empty apply state.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.me.model.ApplyStatusModel
import com.zennorel.lemapay.ui.me.model.OffLineModel
import com.zennorel.lemapay.ui.me.model.OfflineAmountModel

object OffLineContract {
    interface View : BaseRefreshContract.View<OffLineModel> {
        fun showOfflineAmount(data: OfflineAmountModel)

        fun showApplyStatus(status: Int, data: ApplyStatusModel)

        fun showSubmitSuccess()

        fun showApplyEmpty()
    }

    interface Presenter : BaseRefreshContract.Presenter<OffLineModel, View> {
        fun loadOfflineAmount(chainId: OfflineAmountModel)

        fun applyOffline(chainId: Int, currency: String, hideLoading: Boolean)

        fun submitOffline(balance: String)
    }
}
