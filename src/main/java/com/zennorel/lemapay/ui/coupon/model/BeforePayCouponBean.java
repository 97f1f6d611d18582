/*
 * Holds the coupon choices shown before payment: a title, a state string, a list of recommended
 * coupons, a list of unusable coupons and a member card. Every field is public, so callers can set
 * them directly or through the paired accessors. vip_card is reached only through its field.
 */
package com.zennorel.lemapay.ui.coupon.model;

import java.util.List;

public class BeforePayCouponBean {
    public String title;//优惠券标题
    public String state;//状态（1、可用，2、不可用）
    public List<CouponBean> re_coupon;//推荐优惠券
    public List<CouponBean> un_coupon;//不可用优惠券
    public MerchantVipCardBean vip_card;//会员卡

    public List<CouponBean> getRe_coupon() {
        return re_coupon;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public List<CouponBean> getUn_coupon() {
        return un_coupon;
    }

    public void setRe_coupon(List<CouponBean> re_coupon) {
        this.re_coupon = re_coupon;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUn_coupon(List<CouponBean> un_coupon) {
        this.un_coupon = un_coupon;
    }
}
