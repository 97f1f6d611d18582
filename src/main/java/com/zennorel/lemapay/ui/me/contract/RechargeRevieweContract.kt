/*
 * Specialises the shared refresh-list contract for recharge review items without adding any
 * members.
 */
package com.zennorel.lemapay.ui.me.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.me.model.RechargeReviewModel

object RechargeRevieweContract {

    interface View : BaseRefreshContract.View<RechargeReviewModel> {

    }

    interface Presenter : BaseRefreshContract.Presenter<RechargeReviewModel, View> {

    }
}
