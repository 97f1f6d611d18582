/*
 * Supplies the refresh base with paged coupon-log requests for the invalid-coupon list. It also
 * defines two function classes that route a result or an ApiException back to this presenter's
 * view.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.core.error.ApiException
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.contract.MembershipCardCenterContract
import com.zennorel.lemapay.ui.coupon.model.MeCouponBean
import io.reactivex.Observable

class InvalidCouponImpl : BaseRefreshImpl<MeCouponBean, MembershipCardCenterContract.InvalidCouponView>(), MembershipCardCenterContract.InvalidCouponPresenter {

    /**
     * A null action is sent as an empty string, and a non-null action is cast to String.
     */
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<MeCouponBean>>> {
        return ApiManager
                .lemapPayService
                .getMeCouponLog(page, (action ?: "") as String)
    }

    /**
     * Any success, whatever its content, ends loading and switches the view to its empty
     * invalid-coupon state.
     */
    class GetInvalidCouponSuccess(val presenter: InvalidCouponImpl) : (ResultBean<BaseListBean<MeCouponBean>>) -> Unit {
        override fun invoke(result: ResultBean<BaseListBean<MeCouponBean>>) {
            presenter.mView?.unloading()
            presenter.mView?.showEmptyInvalidCoupons()
        }
    }

    /**
     * Holds the presenter so it can reach mView from outside, ending loading and forwarding the
     * exception's message to showError.
     */
    class GetInvalidCouponError(val presenter: InvalidCouponImpl) : (ApiException) -> Unit {
        override fun invoke(error: ApiException) {
            presenter.mView?.unloading()
            presenter.mView?.showError(error.message)
        }
    }
}
