/*
 * Supplies paged recharge review lists, passing the page and a review filter taken from the
 * refresh action.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.RechargeRevieweContract
import com.zennorel.lemapay.ui.me.model.RechargeReviewModel
import io.reactivex.Observable

class RechargeReviewImpl : BaseRefreshImpl<RechargeReviewModel, RechargeRevieweContract.View>(), RechargeRevieweContract.Presenter {

    // action is the review filter; defaults to "all" when not given
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<RechargeReviewModel>>> {
        // A non-null action must be a String, or the cast throws a ClassCastException.
        return ApiManager.lemapPayService.getRechargeReviewList(page, if (action != null) action as String else "all")
    }
}
