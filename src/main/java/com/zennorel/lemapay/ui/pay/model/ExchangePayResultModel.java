/*
 * Holds an exchange payment result as four strings and an int state, with getters and setters. It
 * passes between Android components as a Parcelable, and CREATOR rebuilds instances from a Parcel
 * through the protected constructor.
 */
package com.zennorel.lemapay.ui.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangePayResultModel implements Parcelable {

    private String amount;
    private String bill_id;
    private String exchange_rate;
    private String from_amount;
    private int state;

    public static final Creator<ExchangePayResultModel> CREATOR = new Creator<ExchangePayResultModel>() {
        @Override
        public ExchangePayResultModel createFromParcel(Parcel in) {
            return new ExchangePayResultModel(in);
        }

        @Override
        public ExchangePayResultModel[] newArray(int size) {
            return new ExchangePayResultModel[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBill_id() {
        return bill_id;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public String getFrom_amount() {
        return from_amount;
    }

    public void setFrom_amount(String from_amount) {
        this.from_amount = from_amount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    protected ExchangePayResultModel(Parcel in) {
        // Fields are read in the order writeToParcel writes them: state, bill_id, from_amount,
        // amount, exchange_rate. This order differs from the declaration order, so a new field
        // must go at the same position in both methods, or later values shift into the wrong
        // fields.
        state = in.readInt();
        bill_id = in.readString();
        from_amount = in.readString();
        amount = in.readString();
        exchange_rate = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeString(bill_id);
        dest.writeString(from_amount);
        dest.writeString(amount);
        dest.writeString(exchange_rate);
    }
}
