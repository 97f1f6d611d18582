/*
 * Loads one recharge card and attaches a QR code image built from its code_url before handing the
 * card to the view. A loading dialog stays up until either callback runs.
 */
package com.zennorel.lemapay.ui.me.contract.impl

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.zennorel.core.util.UIUtil
import com.zennorel.lemapay.R
import com.zennorel.lemapay.common.mvp.BaseMvpBridgePresenterImpl
import com.zennorel.lemapay.common.utils.QRCodeCreateUtil
import com.zennorel.lemapay.manager.ApiManager
import com.zennorel.lemapay.ui.me.contract.RechargeCardDetailContract

class RechargeCardDetailImpl : BaseMvpBridgePresenterImpl<RechargeCardDetailContract.View>(),
    RechargeCardDetailContract.Presenter {

    /**
     * This is cached for the presenter's lifetime, so only the first load decodes the logo
     * resource.
     */
    private var mLogoBitmap: Bitmap? = null

    override fun loadRechargeCardDetail(card_no: String) {
        mView?.loading()
        bridgeSubscribe(
            ApiManager.lemapPayService.getRechargeCardDetail(card_no).map {
                // the logo is decoded once and reused for every QR code
                if (mLogoBitmap == null)
                    mLogoBitmap = BitmapFactory.decodeResource(UIUtil.getResources(), R.drawable.ic_pay_logo)
                it.data.apply {
                    // The QR image is built inside map with size argument 600 and stored on the
                    // card data itself, so the view receives a ready bitmap.
                    this.qrCodeBitmap = QRCodeCreateUtil.createQRCodeWithLogo(code_url, 600, mLogoBitmap)
                }
            }.compose(applyComputeSchedulers()),
            {
                mView?.unloading()
                mView?.getRechargeCardDetailSuccess(it)
            }, {
                mView?.unloading()
                mView?.showError(it.message)
            })
    }

}
