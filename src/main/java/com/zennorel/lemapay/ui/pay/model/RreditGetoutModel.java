/*
 * Carries a set of display strings plus success and failure counts across Android components as a
 * Parcel. The parcel constructor and writeToParcel handle the ten public fields in one fixed
 * order: eight strings first, then suc_count and fail_count. Because the fields are public and
 * have no setters, callers assign them directly.
 */
package com.zennorel.lemapay.ui.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RreditGetoutModel implements Parcelable {

    public String amount_text;
    public String from_amount_text;
    public String pay_type_text;
    public String remark;
    public String state;
    public String is_batch_pay;
    public String suc_tip;
    public String fail_tip;
    public int suc_count;
    public int fail_count;

    public RreditGetoutModel(){

    }

    /**
     * The read order must match writeToParcel exactly, field by field. The eight strings come back
     * null wherever they were written as null.
     */
    protected RreditGetoutModel(Parcel in) {
        amount_text = in.readString();
        from_amount_text = in.readString();
        pay_type_text = in.readString();
        remark = in.readString();
        state = in.readString();
        is_batch_pay = in.readString();
        suc_tip = in.readString();
        fail_tip = in.readString();
        suc_count = in.readInt();
        fail_count = in.readInt();
    }

    public static final Creator<RreditGetoutModel> CREATOR = new Creator<RreditGetoutModel>() {
        @Override
        public RreditGetoutModel createFromParcel(Parcel in) {
            return new RreditGetoutModel(in);
        }

        @Override
        public RreditGetoutModel[] newArray(int size) {
            return new RreditGetoutModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight strings first and the two counts last; the parcel constructor depends on
     * this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount_text);
        dest.writeString(from_amount_text);
        dest.writeString(pay_type_text);
        dest.writeString(remark);
        dest.writeString(state);
        dest.writeString(is_batch_pay);
        dest.writeString(suc_tip);
        dest.writeString(fail_tip);
        dest.writeInt(suc_count);
        dest.writeInt(fail_count);
    }
}
