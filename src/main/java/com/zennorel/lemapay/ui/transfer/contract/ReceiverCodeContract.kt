/*
 * Defines the MVP pair for receive codes: the presenter builds a code from the user, account,
 * currency, optional remark and a number, and the view shows the resulting bitmap together with
 * its model.
 */
package com.zennorel.lemapay.ui.transfer.contract

import android.graphics.Bitmap
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.transfer.model.ReceiveCodeModel

object ReceiverCodeContract {

    interface View : BaseMvpView {
        fun showReceiveCode(bitmap: Bitmap,model: ReceiveCodeModel)
    }

    interface Presenter  : BaseMvpPresenter<View> {
        fun generateReceiveCode(userId: String, accountId: String, currency: String, remark: String?,number:Int)
    }
}
