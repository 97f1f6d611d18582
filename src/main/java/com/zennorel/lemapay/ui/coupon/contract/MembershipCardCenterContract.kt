/*
 * Groups three member-side MVP pairs. The card-center list and the invalid-coupon list are both
 * paged MeCouponBean refresh contracts, and the invalid list adds its own callback for the empty
 * case. The third pair is a single coupon detail screen, loaded by coupon ID and reported back as
 * a CouponDetailModel.
 */
package com.zennorel.lemapay.ui.coupon.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.coupon.model.CouponDetailModel
import com.zennorel.lemapay.ui.coupon.model.MeCouponBean

/**
 * ClassName:     MembershipCardCenterContract
 */
object MembershipCardCenterContract {
    interface CardCenterView : BaseRefreshContract.View<MeCouponBean>

    interface CardCenterPresenter : BaseRefreshContract.Presenter<MeCouponBean, CardCenterView>

    interface InvalidCouponView : BaseRefreshContract.View<MeCouponBean> {
        fun showEmptyInvalidCoupons()
    }

    interface InvalidCouponPresenter : BaseRefreshContract.Presenter<MeCouponBean, InvalidCouponView>

    interface CouponDetailView : BaseMvpView {
        /**
         * 获取代金券详情成功
         */
        fun getCouponDetailSuccess(couponDetail: CouponDetailModel)
    }

    interface CouponDetailPresenter : BaseMvpPresenter<CouponDetailView> {
        /**
         * 根据优惠券ID获取优惠券详情信息
         */
        fun loadCouponDetail(couponId: String)
    }


}
