/*
 * Presenter that runs two separate requests for its view. One result picks the selected tab, and
 * the other fills the currency list. Each request shows loading first and clears it on both
 * success and failure.
 */
package com.zennorel.lemapay.ui.transfer.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.ext.getCurrencysExt
import com.zennorel.lemapay.ui.transfer.contract.TransferRecordContract

class TransferRecordImpl : BaseMvpBridgePresenterImpl<TransferRecordContract.View>(), TransferRecordContract.Presenter {
    override fun loadRecords() {
        mView?.loading()
        ApiManager.lemapPayService.checkCredit().compose(applyComputeSchedulers())
                .bridgeSubscribe({
                    // The state value from the response goes straight to the view as the tab
                    // selection.
                    mView?.showTabSelected(it.data.state)
                    mView?.unloading()
                }, {
                    // On any failure the view falls back to tab 0 and shows no error.
                    mView?.showTabSelected(0)
                    mView?.unloading()
                })

    }

    override fun loadCurrencies() {
        mView?.loading()
        getCurrencysExt().compose(applyNetworkSchedulers())
                .bridgeSubscribe({
                    mView?.unloading()
                    // The currency list is copied into a new mutable list before it is handed to
                    // the view.
                    mView?.getCurrencySuccess(it.data.list.toMutableList())
                }, {
                    mView?.unloading()
                    mView?.showError(it.message)
                    mView?.showErrorLayout()
                })
    }
}
