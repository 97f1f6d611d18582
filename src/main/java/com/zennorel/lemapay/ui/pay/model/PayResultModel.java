/*
 * Holds a payment result as public fields: ids, amounts, state, pay type and its label, counts of
 * succeeded and failed orders, a list of GroupBean entries and a list of CouponBean entries. It
 * and GroupBean are both Parcelable, and each class writes and reads its fields in one fixed
 * order.
 */
package com.zennorel.lemapay.ui.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorel.lemapay.ui.coupon.model.CouponBean;

import java.util.List;

public class PayResultModel implements Parcelable{

    public String bill_id;
    public String order_id;
    public String to_name;
    public String amount;
    public String discount_amount;
    public String state;
    public String currency_code;
    public int pay_type;
    public String pay_type_label;
    public int wrong_times;

    public String shop_id;
    public int suc_orders_count;
    public int fail_orders_count;
    public String remark;
    public List<GroupBean> group;
    public String shop_comment;

    public List<CouponBean> un_coupon;//可用优惠券列表
    public String card_amount;

    public PayResultModel() {
    }

    protected PayResultModel(Parcel in) {
        // The read order follows writeToParcel, not the field declarations. A mismatch would shift
        // every later value, and a typed list read at the wrong spot would be misparsed.
        state = in.readString();
        pay_type = in.readInt();
        wrong_times = in.readInt();
        pay_type_label = in.readString();
        discount_amount = in.readString();
        currency_code = in.readString();
        amount = in.readString();
        remark = in.readString();
        bill_id = in.readString();
        // createTypedArrayList returns null for a list written as null, so group and un_coupon can
        // be null after unparceling.
        group = in.createTypedArrayList(GroupBean.CREATOR);
        suc_orders_count = in.readInt();
        fail_orders_count = in.readInt();
        shop_id = in.readString();
        shop_comment = in.readString();
        to_name = in.readString();
        order_id = in.readString();
        card_amount = in.readString();
        un_coupon = in.createTypedArrayList(CouponBean.CREATOR);
    }


    public static final Creator<PayResultModel> CREATOR = new Creator<PayResultModel>() {
        @Override
        public PayResultModel createFromParcel(Parcel in) {
            return new PayResultModel(in);
        }

        @Override
        public PayResultModel[] newArray(int size) {
            return new PayResultModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(state);
        dest.writeInt(pay_type);
        dest.writeInt(wrong_times);
        dest.writeString(pay_type_label);
        dest.writeString(discount_amount);
        dest.writeString(currency_code);
        dest.writeString(amount);
        dest.writeString(remark);
        dest.writeString(bill_id);
        // writeTypedList writes each GroupBean's fields inline without a class name, so the reader
        // must name GroupBean.CREATOR explicitly.
        dest.writeTypedList(group);
        dest.writeInt(suc_orders_count);
        dest.writeInt(fail_orders_count);
        dest.writeString(shop_id);
        dest.writeString(shop_comment);
        dest.writeString(to_name);
        dest.writeString(order_id);
        dest.writeString(card_amount);
        dest.writeTypedList(un_coupon);
    }

    /**
     * One entry of the group list: a currency code and an amount, plus a discount amount with its
     * own currency code and a coupon amount. Only the first two fields have getters and setters;
     * the rest are used directly as public fields.
     */
    public static class GroupBean implements Parcelable {

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };

        public String currency_code;
        public String amount;

        public String discount_amount;
        public String discount_currency_code;
        public String coupon_amount;


        public GroupBean() {
        }

        protected GroupBean(Parcel in) {
            // Reads the five strings in the same order as writeToParcel below.
            currency_code = in.readString();
            amount = in.readString();
            discount_amount = in.readString();
            discount_currency_code = in.readString();
            coupon_amount = in.readString();
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(currency_code);
            dest.writeString(amount);
            dest.writeString(discount_amount);
            dest.writeString(discount_currency_code);
            dest.writeString(coupon_amount);
        }
    }
}
