/*
 * Declares the comment submission contract: the presenter takes a merchant id, an order code,
 * image Uris, text and a check value, and the view hears only of success.
 */
package com.zennorel.lemapay.ui.merchant.contract

import android.net.Uri
import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView

object MerchantCommentContract {
    interface View : BaseMvpView {
        fun submitCommentSuccess()
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun submitComment(
            businessId: String,
            orderCode: String,
            list: List<Uri>,
            content: String,
            checkValue: String
        )
    }
}
