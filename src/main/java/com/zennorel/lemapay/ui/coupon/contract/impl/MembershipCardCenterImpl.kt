/*
 * Supplies the refresh base with a paged getMyCoupons request, sending the page and the action
 * string.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.contract.MembershipCardCenterContract
import com.zennorel.lemapay.ui.coupon.model.MeCouponBean
import io.reactivex.Observable

class MembershipCardCenterImpl : BaseRefreshImpl<MeCouponBean, MembershipCardCenterContract.CardCenterView>(), MembershipCardCenterContract.CardCenterPresenter {

    /**
     * Here the action is cast straight to String, with no empty-string fallback for null as the
     * invalid-coupon presenter has.
     */
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<MeCouponBean>>> {
        return ApiManager
                .lemapPayService
                .getMyCoupons(page, action as String)
    }
}
