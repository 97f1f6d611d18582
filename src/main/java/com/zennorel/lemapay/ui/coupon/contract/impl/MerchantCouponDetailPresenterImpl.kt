/*
 * Sends coupon detail requests through ApiManager.lemapPayService and reports each result to the
 * attached detail view from the callback of simpleBridgeSubscribe. The two methods share no state
 * and can be called in any order.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract

class MerchantCouponDetailPresenterImpl : BaseMvpBridgePresenterImpl<MerchantCouponContract.MerchantCouponDetailView>(), MerchantCouponContract.MerchantCouponDetailPresenter {

    /**
     * 关闭优惠券
     */
    override fun stopCouponById(couponId: String) {
        ApiManager.lemapPayService.stopCoupon(couponId).simpleBridgeSubscribe {
            mView?.stopCouponFinish()//结束优惠券
        }
    }

    /**
     * 获取优惠券信息
     */
    override fun loadCouponDetailById(billId: String) {
        
                ApiManager.lemapPayService.getMerchantCouponDetail(billId).simpleBridgeSubscribe {
            // The lookup takes a bill id rather than a coupon id, and only it.data reaches the
            // view.
            mView?.getCouponDetailSuccess(it.data)
        }
    }
}
