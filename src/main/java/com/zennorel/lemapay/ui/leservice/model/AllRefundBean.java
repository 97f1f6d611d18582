/*
 * Parcelable holder for a refund summary: a currency string, an amount string and a list of
 * RefundBean items. The Parcel constructor reads the fields in the order writeToParcel writes
 * them, so a new field must be added at the same place in both.
 */
package com.zennorel.lemapay.ui.leservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllRefundBean implements Parcelable {

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<AllRefundBean> CREATOR = new Creator<AllRefundBean>() {
        @Override
        public AllRefundBean createFromParcel(Parcel in) {
            return new AllRefundBean(in);
        }

        @Override
        public AllRefundBean[] newArray(int size) {
            return new AllRefundBean[size];
        }
    };
    private String currency;
    private String amount;
    private List<RefundBean> data;

    public AllRefundBean() {
    }

    protected AllRefundBean(Parcel in) {
        currency = in.readString();
        amount = in.readString();
        // Builds a fresh list through RefundBean.CREATOR, the counterpart of writeTypedList below.
        // A null list written gives null back.
        data = in.createTypedArrayList(RefundBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public List<RefundBean> getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(currency);
        parcel.writeString(amount);
        parcel.writeTypedList(data);
    }
}
