/*
 * Carries one coupon for display: merchant name, avatar and initials, title, validity text and
 * colour, status code and text, amount and unit, rate, type code, and the threshold and limit
 * amounts. Besides its accessors it implements Android's Parcelable so a coupon can pass between
 * components. writeToParcel flattens all twenty fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The no-argument
 * constructor leaves strings null and numbers zero until setters fill them.
 */
package com.zennorel.lemapay.ui.coupon.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponBean implements Parcelable {

    private String shop_name;//优惠券所属商家名称
    private String bill_id;
    private String title;//优惠券标题
    private String date_text;//优惠券有效期文本
    private int surplus_status;//优惠券状态(0:可用,1:即将生效,2:已使用,3:已过期)
    private String amount;//金额有/无促销
    private String surplus_status_text;
    private double rate;//优惠券比例
    private String notice_text;

    private String color;
    private String avatar;//优惠券所属商家头像
    private String first_name;//优惠券所属商家名称简拼
    private String coupon_num;//优惠券id
    private String coupon_surplus_num;//优惠券剩余个数
    private String amount_unit;//优惠券单位
    private String rate_text;//优惠券比例文本
    private String date_text_color;
    private int coupon_type;//优惠卷种类(1:折扣券,2:代金券,3:现金券,4:人均券)
    /**
     * 使用条件：实付 threshold_amount（有/无促销）,
     */
    private double threshold_amount;//使用限额
    /**
     * 优惠：0.4折/(实付min(limit_amount, threshold_amount*0.4) 有/无促销)
     */
    private double limit_amount;

    /**
     * Rebuilds a coupon from a parcel written by writeToParcel. A parcel holds no field names, so
     * each read must match the write at the same position and of the same type: fifteen strings,
     * two ints and three doubles. If one read moves or is added without its matching write, every
     * later value lands in the wrong field or is read as the wrong type.
     */
    protected CouponBean(Parcel in) {
        shop_name = in.readString();
        bill_id = in.readString();
        title = in.readString();
        date_text = in.readString();
        surplus_status = in.readInt();
        amount = in.readString();
        surplus_status_text = in.readString();
        rate = in.readDouble();
        notice_text = in.readString();
        color = in.readString();
        avatar = in.readString();
        first_name = in.readString();
        coupon_num = in.readString();
        coupon_surplus_num = in.readString();
        amount_unit = in.readString();
        rate_text = in.readString();
        date_text_color = in.readString();
        coupon_type = in.readInt();
        threshold_amount = in.readDouble();
        limit_amount = in.readDouble();
    }

    /**
     * Creates an empty coupon, with null strings and zero numbers, so it can be built up through
     * the setters rather than from a parcel.
     */
    public CouponBean() {
    }

    /**
     * Android reads this public static CREATOR field to turn parcels back into CouponBean objects.
     * createFromParcel hands off to the protected constructor, and newArray returns a typed array
     * when a whole array of coupons is unparceled.
     */
    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    public String getShop_name() {
        return shop_name;
    }

    public String getTitle() {
        return title;
    }

    public String getDate_text() {
        return date_text;
    }

    public int getSurplus_status() {
        return surplus_status;
    }

    public String getAmount() {
        return amount;
    }

    public String getSurplus_status_text() {
        return surplus_status_text;
    }

    public double getRate() {
        return rate;
    }

    public String getNotice_text() {
        return notice_text;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getColor() {
        return color;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getBill_id() {
        return bill_id;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public String getCoupon_surplus_num() {
        return coupon_surplus_num;
    }

    public String getAmount_unit() {
        return amount_unit;
    }

    public String getDate_text_color() {
        return date_text_color;
    }

    public String getRate_text() {
        return rate_text;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public double getThreshold_amount() {
        return threshold_amount;
    }

    public double getLimit_amount() {
        return limit_amount;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate_text(String date_text) {
        this.date_text = date_text;
    }

    public void setSurplus_status(int surplus_status) {
        this.surplus_status = surplus_status;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSurplus_status_text(String surplus_status_text) {
        this.surplus_status_text = surplus_status_text;
    }

    public void setNotice_text(String notice_text) {
        this.notice_text = notice_text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public void setCoupon_surplus_num(String coupon_surplus_num) {
        this.coupon_surplus_num = coupon_surplus_num;
    }

    public void setAmount_unit(String amount_unit) {
        this.amount_unit = amount_unit;
    }

    public void setRate_text(String rate_text) {
        this.rate_text = rate_text;
    }

    public void setDate_text_color(String date_text_color) {
        this.date_text_color = date_text_color;
    }

    public void setCoupon_type(int coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setThreshold_amount(double threshold_amount) {
        this.threshold_amount = threshold_amount;
    }

    public void setLimit_amount(double limit_amount) {
        this.limit_amount = limit_amount;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor, which is the only special
     * content this mask reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. flags is not
     * consulted, since every value is a string or a primitive. A new field must be written here
     * and read in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shop_name);
        dest.writeString(this.bill_id);
        dest.writeString(this.title);
        dest.writeString(this.date_text);
        dest.writeInt(this.surplus_status);
        dest.writeString(this.amount);
        dest.writeString(this.surplus_status_text);
        dest.writeDouble(this.rate);
        dest.writeString(this.notice_text);
        dest.writeString(this.color);
        dest.writeString(this.avatar);
        dest.writeString(this.first_name);
        dest.writeString(this.coupon_num);
        dest.writeString(this.coupon_surplus_num);
        dest.writeString(this.amount_unit);
        dest.writeString(this.rate_text);
        dest.writeString(this.date_text_color);
        dest.writeInt(this.coupon_type);
        dest.writeDouble(this.threshold_amount);
        dest.writeDouble(this.limit_amount);
    }
}
