/*
 * Declares the coupon center's MVP pair: the view gets paged CouponBean refresh callbacks plus
 * list and claim results, and the presenter adds a keyword-and-page load.
 */
package com.zennorel.lemapay.ui.coupon.contract

import com.zennorel.lemapay.base.BaseRefreshContract
import com.zennorel.lemapay.ui.coupon.model.CouponBean
import com.zennorel.lemapay.ui.coupon.model.CouponCenterListBean

/**
 * ClassName:     CouponCenterContract
 */
object CouponCenterContract {
    interface View : BaseRefreshContract.View<CouponBean> {
        /**
         * 获取优惠卷中心列表成功
         */
        fun showCouponCenterList(centerListBean: CouponCenterListBean)

        /**
         * 获取优惠卷成功
         */
        fun getCouponSuccess()
    }

    interface Presenter : BaseRefreshContract.Presenter<CouponBean, View> {
        /**
         * 加载优惠卷中心列表
         */
        fun loadCoupons(searchKey: String, page: Int)
    }
}
