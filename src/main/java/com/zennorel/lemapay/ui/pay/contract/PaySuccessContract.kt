/*
 * After payment, the presenter reports success for an order type and order id. The view shows
 * success, a coupon or a tip.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.coupon.model.BeforePayCouponBean

class PaySuccessContract {

    interface Presenter : BaseMvpPresenter<View> {

        /**
         * orderId is an Int here, unlike the String ids in other contracts.
         */
        fun requestPaySuccess(orderType: String, orderId: Int)
    }

    interface View : BaseMvpView {

        fun showPaySuccess()

        fun showCoupon(coupon: BeforePayCouponBean)

        fun showTip(message: String)
    }
}
