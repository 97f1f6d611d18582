/*
 * Carries twenty-one string fields for a payment: action, recipient uid, amounts, currency, order
 * and bill ids, contact and display data, an auth URL and a code string. It flattens them into an
 * Android Parcel. Every field is written and read in one fixed order, and that order is the only
 * contract between writeToParcel and the parcel constructor.
 */
package com.zennorel.lemapay.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScannerModel implements Parcelable{

    public String action;
    public String to_uid;   // 收款人UID
    /**
     * amount, discount_amount and pay_amount are all text, so any arithmetic with them needs
     * parsing first.
     */
    public String amount;
    public String currency_code;
    public String currency_name;
    public String remark;
    public String name;
    public String shop_id;

    public String order_id;
    public String phone;
    public String phone_area_code;
    public String auto_frozen_time; //默认冻结时间。
    public String avatar;
    public String _bill_id;   //订单号
    public String code_no;
    public String discount_amount;
    public String pay_amount;
    public String color;
    public String first_name;

    public String do_auth_url;
    public String qr_code;



    /**
     * Reads the strings in the exact order writeToParcel writes them. A new field must be inserted
     * at the same position on both sides; otherwise every later field shifts by one.
     */
    protected ScannerModel(Parcel in) {
        action = in.readString();
        to_uid = in.readString();
        amount = in.readString();
        currency_code = in.readString();
        currency_name = in.readString();
        remark = in.readString();
        name = in.readString();
        shop_id = in.readString();
        order_id = in.readString();
        phone = in.readString();
        phone_area_code = in.readString();
        auto_frozen_time = in.readString();
        avatar = in.readString();
        _bill_id = in.readString();
        code_no = in.readString();
        discount_amount = in.readString();
        pay_amount = in.readString();
        color = in.readString();
        first_name = in.readString();
        do_auth_url = in.readString();
        qr_code = in.readString();
    }


    /**
     * createFromParcel delegates to the parcel constructor. newArray returns an array of the
     * requested size whose elements are all null.
     */
    public static final Creator<ScannerModel> CREATOR = new Creator<ScannerModel>() {
        @Override
        public ScannerModel createFromParcel(Parcel in) {
            return new ScannerModel(in);
        }

        @Override
        public ScannerModel[] newArray(int size) {
            return new ScannerModel[size];
        }
    };

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int parameter carries Parcelable write flags and is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(action);
        parcel.writeString(to_uid);
        parcel.writeString(amount);
        parcel.writeString(currency_code);
        parcel.writeString(currency_name);
        parcel.writeString(remark);
        parcel.writeString(name);
        parcel.writeString(shop_id);
        parcel.writeString(order_id);
        parcel.writeString(phone);
        parcel.writeString(phone_area_code);
        parcel.writeString(auto_frozen_time);
        parcel.writeString(avatar);
        parcel.writeString(_bill_id);
        parcel.writeString(code_no);
        parcel.writeString(discount_amount);
        parcel.writeString(pay_amount);
        parcel.writeString(color);
        parcel.writeString(first_name);
        parcel.writeString(do_auth_url);
        parcel.writeString(qr_code);
    }

    /**
     * Leaves every field null; writeString and readString carry null through the round trip
     * unchanged.
     */
    public ScannerModel(){

    }
}
