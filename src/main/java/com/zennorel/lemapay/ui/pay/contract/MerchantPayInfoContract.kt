/*
 * Covers paying a merchant. The presenter loads merchant pay info, creates an order from receiver,
 * merchant, shop and operator details, and requests a merchant payment. The view shows the info,
 * the created PayInfoModel or a create-order error.
 */
package com.zennorel.lemapay.ui.pay.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.pay.model.MerchantPayInfoBean
import com.zennorel.lemapay.ui.pay.model.PayInfoModel

class MerchantPayInfoContract {

    interface Presenter : BaseMvpPresenter<View> {

        fun loadPayInfo(merchantId: String, isRefresh: Int)

        /**
         * Every parameter except money is nullable.
         */
        fun createOrder(
            mReceiveID: String?, mMerchantID: String?, mReceivePhone: String?,
            mMerchantPhone: String?, money: String, mShopID: String?,
            mPayUrl: String?, operatorID: String?
        )

        fun requestMerchantPay(merchantId: String, amount: String, appUrl: String?)
    }

    interface View : BaseMvpView {

        fun showPayInfo(payInfo: MerchantPayInfoBean)

        fun showCreateOrderError(code: String, msg: String)

        fun createOrderSuccess(model: PayInfoModel)
    }
}
