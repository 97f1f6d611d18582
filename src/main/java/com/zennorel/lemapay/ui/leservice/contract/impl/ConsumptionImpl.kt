/*
 * Presenter for the consumption screen, which makes two independent requests: downloading a file
 * to a given path, and fetching the invoice list for an order. Only the download shows a loading
 * indicator. It reports the saved path on success, a localized failure text when saving returns
 * false, and the exception message through showError when the request fails.
 */
package com.zennorel.lemapay.ui.leservice.contract.impl

import com.zennorel.core.ext.getStringResource
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.leservice.contract.ConsumptionContract

class ConsumptionImpl : BaseMvpBridgePresenterImpl<ConsumptionContract.View>(), ConsumptionContract.Presenter{
    override fun downloadFile(url: String,filePosition:String) {
        mView?.loading()
        // The mapper writes the body to filePosition, used as a file path, and emits whether
        // saving succeeded; it reads the streamed body off the main thread.
        val observable = ApiManager.leServices.downloadFile(url).map(ConsumptionImplDownloadFileMapper(filePosition)).compose(applyComputeSchedulers())
        bridgeSubscribe(observable, {
            mView?.unloading()
            // False means the body arrived but could not be written, so the generic download
            // failure text is shown rather than an exception message.
            if(it){
                mView?.downloadFileSuccess(filePosition)
            }else{
                mView?.showError(R.string.le_download_failed.getStringResource())
            }

        }, {
            mView?.showError(it.message)
            mView?.unloading()
        })
    }

    override fun getConsumptionList(order_id: String) {
        val observable = ApiManager.leServices.getInvoiceList(order_id)
                .compose(applyNetworkSchedulersF())
        bridgeSubscribe(observable, {
            // The invoices come from the list nested in the response's data field.
            mView?.getConsumptionListSuccess(it.data.list)
        }, {
            // No indicator was shown for this request, so an error only shows its message.
            mView?.showError(it.message)
        })
    }
}
