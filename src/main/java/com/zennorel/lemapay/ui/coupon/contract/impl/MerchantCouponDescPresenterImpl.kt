/*
 * Fetches the merchant coupon types and passes the response data to the description view.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract

class MerchantCouponDescPresenterImpl : BaseMvpBridgePresenterImpl<MerchantCouponContract.MerchantCouponDescView>(),
        MerchantCouponContract.MerchantCouponDescPresenter {

    override fun loadCouponDesc() {
        ApiManager
                .lemapPayService
                .getMerchantCouponTypes()
                .simpleBridgeSubscribe { response ->
                    mView?.getMerchantCouponDescSuccess(response.data)
                }
    }
}
