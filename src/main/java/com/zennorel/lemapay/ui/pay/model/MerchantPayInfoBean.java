/*
 * Pairs a CurrencyAllModel with a BeforePayCouponBean in a plain holder with public fields.
 */
package com.zennorel.lemapay.ui.pay.model;

import com.zennorel.lemapay.ui.coupon.model.BeforePayCouponBean;
import com.zennorel.lemapay.ui.home.model.CurrencyAllModel;

public class MerchantPayInfoBean {
    public CurrencyAllModel currency;
    public BeforePayCouponBean coupon;
}
