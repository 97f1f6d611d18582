/*
 * Describes one payable item of an order, with amounts held as doubles next to show_ string fields
 * and two reason strings, and carries it across Parcels. OrderBean holds a list of these as
 * pay_item.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class PayItemBean implements Parcelable {

    public int action;
    public String pay_item_name;
    /**
     * Parceled with writeDouble and readDouble. show_real_payable_money is a separate string, so
     * updating one does not change the other.
     */
    public double real_payable_money;
    public String show_real_payable_money;
    public String pay_item_title;
    public double subsidy;
    public String show_subsidy;
    public String currency;
    public int change_pay_item_count;
    public String real_unit_price;
    public String show_real_unit_price;
    public String distrust_reason; // 失信理由
    public String tem_distrust_reason; // 舍弃后失信理由

    public PayItemBean() {
    }

    /**
     * Field order mirrors writeToParcel exactly, with doubles and ints placed among the strings; a
     * mismatch would misread every later field.
     */
    protected PayItemBean(Parcel in) {
        action = in.readInt();
        pay_item_name = in.readString();
        real_payable_money = in.readDouble();
        show_real_payable_money = in.readString();
        pay_item_title = in.readString();
        subsidy = in.readDouble();
        show_subsidy = in.readString();
        currency = in.readString();
        change_pay_item_count = in.readInt();
        real_unit_price = in.readString();
        show_real_unit_price = in.readString();
        distrust_reason = in.readString();
        tem_distrust_reason = in.readString();
    }

    public static final Creator<PayItemBean> CREATOR = new Creator<PayItemBean>() {
        @Override
        public PayItemBean createFromParcel(Parcel in) {
            return new PayItemBean(in);
        }

        @Override
        public PayItemBean[] newArray(int size) {
            return new PayItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument, named i here, is not used, since only primitives and strings are
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(action);
        dest.writeString(pay_item_name);
        dest.writeDouble(real_payable_money);
        dest.writeString(show_real_payable_money);
        dest.writeString(pay_item_title);
        dest.writeDouble(subsidy);
        dest.writeString(show_subsidy);
        dest.writeString(currency);
        dest.writeInt(change_pay_item_count);
        dest.writeString(real_unit_price);
        dest.writeString(show_real_unit_price);
        dest.writeString(distrust_reason);
        dest.writeString(tem_distrust_reason);
    }
}
