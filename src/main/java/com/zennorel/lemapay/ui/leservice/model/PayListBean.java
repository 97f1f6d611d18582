/*
 * Carries one amount and its currency between components as a Parcelable; writeToParcel and the
 * Parcel constructor must both keep amount before currency.
 */
package com.zennorel.lemapay.ui.leservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Description : one amount of a payment that several currencies share (pay_list)</p>
 */

public class PayListBean implements Parcelable {

    /**
     * The framework rebuilds instances through this field, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<PayListBean> CREATOR = new Creator<PayListBean>() {
        @Override
        public PayListBean createFromParcel(Parcel in) {
            return new PayListBean(in);
        }

        @Override
        public PayListBean[] newArray(int size) {
            return new PayListBean[size];
        }
    };
    public String amount;
    public String currency;

    /**
     * Leaves both fields null until they are set.
     */
    public PayListBean() {
    }

    protected PayListBean(Parcel in) {
        amount = in.readString();
        currency = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Both strings are written as they stand, nulls included, in the order the Parcel
        // constructor reads them.
        parcel.writeString(amount);
        parcel.writeString(currency);
    }
}
