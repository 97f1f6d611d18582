/*
 * Parcelable container for payment confirmation data. Amounts, currency and ids are strings, flags
 * and counts are ints, and there is a list of show_amount strings and a list of PayListBean
 * options. All fields are public and set directly. The Parcel constructor and writeToParcel must
 * keep the same field order and types. getOrderSize counts the comma-separated ids in order_id.
 */
package com.zennorel.lemapay.ui.leservice.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * <p>Description : 确认支付信息</p>
 */

public class ConfirmPayBean implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ConfirmPayBean> CREATOR = new Creator<ConfirmPayBean>() {
        @Override
        public ConfirmPayBean createFromParcel(Parcel in) {
            return new ConfirmPayBean(in);
        }

        @Override
        public ConfirmPayBean[] newArray(int size) {
            return new ConfirmPayBean[size];
        }
    };
    /**
     * Fields are public with no accessors. Money values such as amount, pay_amount and
     * discount_amount are kept as text, so no rounding or parsing happens in this class.
     */
    public String currency;
    public String amount;
    public String lowest_pay_money;
    public String order_text;
    public String shop_id;
    public String notice_order_id;
    public String order_id;
    public String discount_amount;
    public String pay_amount;
    public String serv_id;
    public String pay_id;
    /**
     * The int fields stay 0 until assigned, including after the no-arg constructor.
     */
    public int type;
    public String app_id;
    public String uid;
    public String sign;
    public String serv_type;
    public int not_allow_switch_member_pay;
    public String show_cash_out_type;
    public String lekf_task_no;
    public int cash_out_type;
    public String currency_name;
    public String unfrozen_amount;
    public int unfrozen_num;
    public String frozen_bill_id;
    public int pay_type;
    public String order_pay_type;
    public String lekf_order_id;
    public String currency_code;
    public String co_order_id;
    public int frozen_num;
    /**
     * show_amount and pay_list stay null unless assigned or read from a Parcel.
     */
    public List<String> show_amount;
    public String code_name;
    public String lecs_shop_id;
    public int daikou_succe;
    public int daikou_error;
    public int must_password;
    public List<PayListBean> pay_list;

    public ConfirmPayBean() {
    }

    /**
     * Each read must use the same type as its matching write, readInt for int fields and
     * readString for string fields. Otherwise the Parcel stream falls out of step for every later
     * field.
     */
    protected ConfirmPayBean(Parcel in) {
        currency = in.readString();
        amount = in.readString();
        lowest_pay_money = in.readString();
        order_text = in.readString();
        shop_id = in.readString();
        notice_order_id = in.readString();
        order_id = in.readString();
        discount_amount = in.readString();
        pay_amount = in.readString();
        serv_id = in.readString();
        pay_id = in.readString();
        type = in.readInt();
        app_id = in.readString();
        uid = in.readString();
        sign = in.readString();
        serv_type = in.readString();
        not_allow_switch_member_pay = in.readInt();
        show_cash_out_type = in.readString();
        lekf_task_no = in.readString();
        cash_out_type = in.readInt();
        currency_name = in.readString();
        unfrozen_amount = in.readString();
        unfrozen_num = in.readInt();
        frozen_bill_id = in.readString();
        pay_type = in.readInt();
        order_pay_type = in.readString();
        lekf_order_id = in.readString();
        currency_code = in.readString();
        co_order_id = in.readString();
        frozen_num = in.readInt();
        // createStringArrayList pairs with writeStringList and returns a new list; a null list
        // written gives null back.
        show_amount = in.createStringArrayList();
        code_name = in.readString();
        lecs_shop_id = in.readString();
        daikou_succe = in.readInt();
        daikou_error = in.readInt();
        must_password = in.readInt();
        // pay_list entries are rebuilt with PayListBean.CREATOR, the counterpart of
        // writeTypedList.
        pay_list = in.createTypedArrayList(PayListBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns 0 when order_id is null or empty; otherwise returns the number of comma-separated
     * pieces. For example, "12,34,56" gives 3 and "12" gives 1. String.split drops trailing empty
     * pieces, so "12,34," gives 2, while "12,,34" gives 3.
     */
    public int getOrderSize() {
        if (TextUtils.isEmpty(order_id)) return 0;
        return order_id.split(",").length;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(currency);
        parcel.writeString(amount);
        parcel.writeString(lowest_pay_money);
        parcel.writeString(order_text);
        parcel.writeString(shop_id);
        parcel.writeString(notice_order_id);
        parcel.writeString(order_id);
        parcel.writeString(discount_amount);
        parcel.writeString(pay_amount);
        parcel.writeString(serv_id);
        parcel.writeString(pay_id);
        parcel.writeInt(type);
        parcel.writeString(app_id);
        parcel.writeString(uid);
        parcel.writeString(sign);
        parcel.writeString(serv_type);
        parcel.writeInt(not_allow_switch_member_pay);
        parcel.writeString(show_cash_out_type);
        parcel.writeString(lekf_task_no);
        parcel.writeInt(cash_out_type);
        parcel.writeString(currency_name);
        parcel.writeString(unfrozen_amount);
        parcel.writeInt(unfrozen_num);
        parcel.writeString(frozen_bill_id);
        parcel.writeInt(pay_type);
        parcel.writeString(order_pay_type);
        parcel.writeString(lekf_order_id);
        parcel.writeString(currency_code);
        parcel.writeString(co_order_id);
        parcel.writeInt(frozen_num);
        // writeStringList and writeTypedList each write a length first, or -1 for a null list.
        parcel.writeStringList(show_amount);
        parcel.writeString(code_name);
        parcel.writeString(lecs_shop_id);
        parcel.writeInt(daikou_succe);
        parcel.writeInt(daikou_error);
        parcel.writeInt(must_password);
        parcel.writeTypedList(pay_list);
    }
}
