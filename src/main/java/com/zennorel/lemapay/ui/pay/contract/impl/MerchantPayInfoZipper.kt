/*
 * Joins the currency response and the pre-payment coupon response into one MerchantPayInfoBean for
 * Observable.zip. Only each ResultBean's data is kept.
 */
package com.zennorel.lemapay.ui.pay.contract.impl

import com.zennorel.business.base.ResultBean
import com.zennorel.lemapay.ui.coupon.model.BeforePayCouponBean
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel
import com.zennorel.lemapay.ui.pay.model.MerchantPayInfoBean
import io.reactivex.functions.BiFunction

internal class MerchantPayInfoZipper :
    BiFunction<ResultBean<CurrencyAllModel>, ResultBean<BeforePayCouponBean>, MerchantPayInfoBean> {

    companion object {
        /**
         * The zipper holds no state, so one shared instance serves every zip.
         */
        val instance = MerchantPayInfoZipper()
    }

    override fun apply(currencyAllModel: ResultBean<CurrencyAllModel>,
        couponBean: ResultBean<BeforePayCouponBean>): MerchantPayInfoBean {
        return MerchantPayInfoBean().apply {
            this.coupon = couponBean.data
            this.currency = currencyAllModel.data
        }
    }
}
