/*
 * Contract for phone top-up. The presenter validates a phone number, loads par values, and creates
 * an order from a bill ID and phone. The view has callbacks for the phone check, the par values
 * and the created order.
 */
package com.zennorel.lemapay.ui.home.contract

import com.zennorel.business.mvp.BaseMvpPresenter
import com.zennorel.business.mvp.BaseMvpView
import com.zennorel.lemapay.ui.home.model.RechargeOrderModel
import com.zennorel.lemapay.ui.home.model.RechargeParModel

/**
 * 手机充值
 */
object PhoneRechargeContract {
    interface Presenter : BaseMvpPresenter<View> {

        //检测手机号合法性
        fun checkPhone(phone: String)

        /**
         * This overload takes a Boolean callback block along with the phone number.
         */
        fun checkPhone(phone: String ,block: (Boolean) -> Unit)

        fun parValue()

        fun createOrder(bill_id: String, phone: String)
    }

    interface View : BaseMvpView {
        fun checkPhoneSuccess(phone: String, state: Int)
        fun checkPhoneFail(msg: String)

        fun parValueSuccess(model: RechargeParModel)

        fun createOrderSuccess(model: RechargeOrderModel)
    }
}
