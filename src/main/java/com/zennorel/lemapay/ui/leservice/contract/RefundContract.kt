/*
 * Submits a refund for a user with a reason, photo URLs and a remark, all as Strings, so several
 * photos must travel in one String. Success returns a message text.
 */
package com.zennorel.lemapay.ui.leservice.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

class RefundContract {

    interface View : BaseMvpView {
        fun onRefundSuccess(msg: String)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun submitRefund(
            userId: String,
            refundReason: String,
            photoUrls: String,
            remark: String
        )
    }
}
