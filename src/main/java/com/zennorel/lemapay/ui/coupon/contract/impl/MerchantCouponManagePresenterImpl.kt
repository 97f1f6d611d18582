/*
 * Backs a coupon management list by fetching pages of coupons for a tag and closing single
 * coupons. It reports each result to the attached view.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract

class MerchantCouponManagePresenterImpl : BaseMvpBridgePresenterImpl<MerchantCouponContract.MerchantCouponManageView>(), MerchantCouponContract.MerchantCouponManagePresenter {

    /**
     * 获取优惠券列表
     */
    override fun loadCouponList(tag: String, page: Int) {
        // The service takes page before tag, the reverse of this method's parameter order.
        ApiManager.lemapPayService.getMerchantCouponList(page, tag).simpleBridgeSubscribe {
            // The requested page goes back to the view unchanged, along with the list and
            // it.data.total.
            mView?.getCouponListSuccess(it.data.list, page, it.data.total)
        }
    }

    /**
     * 关闭优惠券
     */
    override fun stopCoupon(couponId: String, position: Int) {
        ApiManager.lemapPayService.stopCoupon(couponId).simpleBridgeSubscribe {
            // The position is never sent to the server and is only handed back to the view.
            mView?.stopCouponFinish(position)
        }
    }
}
