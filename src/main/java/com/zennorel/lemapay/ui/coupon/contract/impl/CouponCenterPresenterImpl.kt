/*
 * Drives the coupon center screen. It claims a coupon for a bill, and it supplies the paged list
 * request used by the refresh base. A claim shows a loading state, then on success notifies the
 * view and posts CouponSuccessEvent. List pages come from a default endpoint, or from an address
 * the caller passes as the action.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import android.text.TextUtils
import com.zennorel.business.base.BaseListBean
import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.R
import com.zennorel.lemapay.base.BaseRefreshImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.contract.CouponCenterContract
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.coupon.model.CouponSuccessEvent
import io.reactivex.Observable

class CouponCenterPresenterImpl : BaseRefreshImpl<CouponBean, CouponCenterContract.View>(), CouponCenterContract.Presenter {

    override fun loadCoupons(bill_id: String, page: Int) {
        mView?.loading()
        val observable = ApiManager
                .lemapPayService
                .getCoupon(bill_id, page)
                .compose(applyComputeSchedulers())
        // Both outcomes call unloading first, which clears the loading state started above. On
        // success the response content is not read: the view hears that the claim worked, and
        // CouponSuccessEvent.post broadcasts it beyond this view.
        observable.bridgeSubscribe(onNext = { stateBean ->
            mView?.unloading()
            mView?.showMessage(R.string.pull_success)
            mView?.getCouponSuccess()
            CouponSuccessEvent.post()
        }, onError = {
            mView?.unloading()
            mView?.showError(it.message)
        })
    }

    // A non-empty action is a list address; its result is handed to the view and converted to a list page
    override fun getObservable(page: Int, action: Any?): Observable<ResultBean<BaseListBean<CouponBean>>> {
        // A null or empty action falls back to the plain paged endpoint. A non-null action is cast
        // to String.
        return if (action == null || TextUtils.isEmpty(action as String)) {
            return ApiManager
                    .lemapPayService
                    .getCouponCentre(page)
        } else {
            // The page is appended with "&page=", so the action must already carry a query string.
            // For example, "list?type=1" with page 2 becomes "list?type=1&page=2".
            ApiManager
                    .lemapPayService
                    .getCouponCenterByUrl("$action&page=$page")
                    .observeOn(defaultMainThreadScheduler())
                    .doOnNext {
                        // The switch to the main scheduler just before this step lets the view be
                        // updated here, with the full response data before it is reshaped.
                        mView?.showCouponCenterList(it.data)
                    }
                    .map {
                        // A fresh ResultBean holds only the converted list page, so the refresh
                        // base receives data and nothing else from the original response.
                        ResultBean<BaseListBean<CouponBean>>().apply { data = it.data.toListBean() }
                    }
                    .observeOn(defaultNetworkScheduler())

        }
    }
}
