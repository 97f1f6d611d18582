/*
 * Holds a merchant member card's key, amount and prompt as public strings, with no accessors or
 * behaviour.
 */
package com.zennorel.lemapay.ui.coupon.model;

public class MerchantVipCardBean {
    /**
     * 会员卡key
     */
    public String card_id;
    /**
     * 金额
     */
    public String amount;
    /**
     * 提示
     */
    public String title;
}
