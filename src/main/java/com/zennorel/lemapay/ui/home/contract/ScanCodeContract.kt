/*
 * Holds two scan contracts. View and Presenter handle scan-to-pay: they create a temporary order
 * from shop, currency, amount, note and full QR content, fetch pay info from a URL, check a scan
 * payment by order ID, and check credit. ScanView and ScanPresenter handle card codes and
 * non-custodial card lookups by URL, and a failed lookup carries a message.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.ScannerModel
import com.zennorel.lemapay.ui.pay.model.PayInfoModel
import com.zennorel.lemapay.ui.storedvaluecard.model.StoredRechargeInfoModel

object ScanCodeContract {
    /**
     * view
     */
    interface View : BaseMvpView {
        fun checkLebeiAvailable()
        fun checkLebeiUnavailable()
        fun orderValid()
        /**
         * Receives the PayInfoModel for an order built by createOrder. createOrderFail carries no
         * message.
         */
        fun createOrderSuccess(model: PayInfoModel)
        fun createOrderFail()
        fun getPaySuccess(model: ScannerModel)

    }

    /**
     * presenter
     */
    interface Presenter : BaseMvpPresenter<View> {

        /**
         * 临时订单
         *
         * shop_id ：  int|required  商户id
        currency_code ：  string|required	货币编号 01 购物积分
        amount: float|required 金额
        order_info: string|optional	订单信息，给商户的备注
        qr_code :  qr_code 二维码全部内容
         */
        fun createOrder(shop_id: String?, currency_code: String?, amount: String?, order_info: String?, qr_code: String?)

        fun getPayInfo(url: String)

        fun checkScanPay(orerId: String)

        fun checkCredit()
    }

    /**
     * 扫一扫，非托管卡卡用
     */
    interface ScanView : BaseMvpView {
        fun storedCardCodeURLSuccess(model: StoredRechargeInfoModel)
        fun storedCardCodeURLFail(msg: String)
    }
    /**
     * ScanPresenter is bound to ScanView rather than View, so a screen can take the card-scan flow
     * without implementing the pay callbacks.
     */
    interface ScanPresenter :  BaseMvpPresenter<ScanView>{
        //passport:用户通行证接口
        fun cardCode(code: String)
        //非托管卡 卡信息
        fun storedCardCodeURL(url: String)
    }
}
