/*
 * Holds one coupon for the user's own coupon list as private fields with getters and setters, and
 * nothing else: no parsing, no checks and no parcel support. It repeats most of CouponBean's
 * display fields, but the status code and text are named status and status_text where CouponBean
 * uses surplus_status and surplus_status_text. It has no rate, rate text, notice, coupon id,
 * remaining count, threshold or limit fields. Unset strings stay null and the two int codes stay
 * 0, which for status means usable and for coupon_type matches none of the listed types 1 to 4.
 */
package com.zennorel.lemapay.ui.coupon.model;

public class MeCouponBean {
    private String shop_name;//商户名称
    private String bill_id;
    private String title;//券名称
    private String date_text;//使用时限文本提示
    private String date_text_color;
    /**
     * Uses the same 0 to 3 codes listed for CouponBean.surplus_status.
     */
    private int status;//状态（0:可用,1:即将生效,2:已使用,3:已过期）
    private String status_text;//可用及失效提示
    private String amount_unit;//货币单位
    private String amount;//价值

    private String color;
    private String avatar;
    private String first_name;
    private int coupon_type;//(1:折扣券,2:代金券,3:现金券,4:人均券)

    public String getAmount() {
        return amount;
    }

    public String getAmount_unit() {
        return amount_unit;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBill_id() {
        return bill_id;
    }

    public String getColor() {
        return color;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public String getDate_text() {
        return date_text;
    }

    public String getDate_text_color() {
        return date_text_color;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmount_unit(String amount_unit) {
        this.amount_unit = amount_unit;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setDate_text(String date_text) {
        this.date_text = date_text;
    }

    public void setDate_text_color(String date_text_color) {
        this.date_text_color = date_text_color;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
