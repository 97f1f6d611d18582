/*
 * Generates the user's receive QR code: generateQrCode takes no arguments, and the view receives
 * the image wrapped in a BitmapModel through receiveQRCodes.
 */
package com.zennorel.lemapay.ui.chat.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.chat.model.BitmapModel

/**
 * Description: 我的收款二维码契约，定义生成二维码的接口
 */
object ReceiverMeCodeContract {
    interface View : BaseMvpView {
        /***
         * 获取二维码成功
         * 参数：二维码图片
         */
        fun receiveQRCodes(bitmap: BitmapModel)
    }

    interface Presenter : BaseMvpPresenter<View> {
        /***
         * 生成二维码
         */
        fun generateQrCode()
    }
}
