/*
 * Fetches a red envelope link and turns it into a QR code image before the view sees it. doOnNext
 * runs first and stores a bitmap on it.data, then simpleBridgeSubscribe passes that same data to
 * the view.
 */
package com.zennorel.lemapay.ui.coupon.contract.impl

import com.zennorel.core.ext.toPixelSize
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.common.utils.QRCodeCreateUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.coupon.contract.MerchantCouponContract

class MerchantRedPackPresenterImpl : BaseMvpBridgePresenterImpl<MerchantCouponContract.MerchantRedPackView>(),
        MerchantCouponContract.MerchantRedPackPresenter {

    override fun loadRedPackUrlInfo() {
        ApiManager.lemapPayService.getRedEnvelopeUrl()
                .doOnNext {
                    // 请求成功时生成二维码图片
                    if (it.isSuccess()) {
                        // The side is 150 converted with toPixelSize. A response that is not
                        // successful leaves bitmap unset.
                        it.data.bitmap = QRCodeCreateUtil.createQRCode(it.data.code_url,
                                150.toPixelSize())
                    }
                }.simpleBridgeSubscribe {
            mView?.getRedPackUrlInfoFinish(it.data)
        }
    }
}
