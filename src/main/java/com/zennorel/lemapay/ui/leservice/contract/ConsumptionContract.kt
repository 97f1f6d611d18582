/*
 * Loads the vouchers of an order into a mutable list and downloads single files, reporting each
 * finished download separately.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.leservice.model.VoucherBean

object ConsumptionContract {


    interface View : BaseMvpView {
        fun getConsumptionListSuccess(list : MutableList<VoucherBean>)

        /**
         * Only the filePosition string comes back, the same value downloadFile took, so it is what
         * ties a finished download to its request.
         */
        fun downloadFileSuccess(filePosition : String)
    }

    interface Presenter : BaseMvpPresenter<View> {

        fun getConsumptionList(order_id: String)
        fun downloadFile(url : String,filePosition:String)
    }
}
