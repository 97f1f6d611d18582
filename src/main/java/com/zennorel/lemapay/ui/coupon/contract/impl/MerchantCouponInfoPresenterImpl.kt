/*
 * Loads the merchant's coupon information with a request that takes no arguments and passes the
 * response's data to the attached view. If mView is null, the result is dropped.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract

class MerchantCouponInfoPresenterImpl : BaseMvpBridgePresenterImpl<MerchantCouponContract.MerchantCouponInfoView>(), MerchantCouponContract.MerchantCouponInfoPresenter {

    /**
     * 获取优惠券信息
     */
    override fun loadCouponInfo() {
        ApiManager.lemapPayService.getMerchantCoupon().simpleBridgeSubscribe {
            mView?.getMerchantCouponInfoSuccess(it.data)
        }
    }
}
