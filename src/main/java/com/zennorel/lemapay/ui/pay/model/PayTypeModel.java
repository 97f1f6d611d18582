/*
 * A payment-type entry that can travel between Android components as a Parcel and answers the
 * PayTypeInterface queries from its own fields. The parcel constructor and writeToParcel must
 * handle the five fields in the same order. Interface methods mostly forward to the plain
 * accessors: the key and text pass through unchanged, status is read as a number or compared to
 * "1", and enough is compared to 1. The selection flag is the only state the interface can change,
 * through setTypeSelect.
 */
package com.zennorel.lemapay.ui.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class PayTypeModel implements Parcelable ,PayTypeInterface{
    private int key;
    private String text;
    private String status;
    private int enough;
    private boolean isSelect;

    public PayTypeModel(){

    }

    /**
     * Reads key, text, status, enough and isSelect in exactly the order writeToParcel writes them;
     * reordering either side would shift values into the wrong fields. isSelect travels as a byte,
     * 1 for true and 0 for false.
     */
    protected PayTypeModel(Parcel in) {
        key = in.readInt();
        text = in.readString();
        status = in.readString();
        enough = in.readInt();
        isSelect = in.readByte() != 0;
    }

    public static final Creator<PayTypeModel> CREATOR = new Creator<PayTypeModel>() {
        @Override
        public PayTypeModel createFromParcel(Parcel in) {
            return new PayTypeModel(in);
        }

        @Override
        public PayTypeModel[] newArray(int size) {
            return new PayTypeModel[size];
        }
    };

    public int getEnough() {
        return enough;
    }

    public int getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    /**
     * Only the value 1 counts as enough: 0, 2 or -1 all give false. isEnoughPay applies the same
     * test.
     */
    public boolean isEnough() {
        return 1 == enough;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setEnough(int enough) {
        this.enough = enough;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(key);
        dest.writeString(text);
        dest.writeString(status);
        dest.writeInt(enough);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int getTypeKey() {
        return key;
    }

    @Override
    public @NotNull String getKeyTypeText() {
        return text;
    }

    @Override
    public int getIsUsable() {
        // Integer.parseInt throws NumberFormatException when status is null or not numeric,
        // whereas isTypeUsable just returns false in those cases. Status "1" gives 1 here and true
        // there; "2" gives 2 and false.
        return Integer.parseInt(status);
    }

    @Override
    public boolean isTypeUsable() {
        // Calling equals on the constant means a null status gives false, with no exception.
        return "1".equals(status);
    }

    @Override
    public boolean isTypeSelect() {
        return isSelect;
    }

    @Override
    public void setTypeSelect(boolean selected) {
        setSelect(selected);
    }

    @Override
    public boolean isEnoughPay() {
        return 1 == enough;
    }

    /**
     * Always returns an empty tip, and isTypeExchange always returns false, so this type never
     * reports an exchange.
     */
    @Override
    public @NotNull String getExchangeTip() {
        return "";
    }

    @Override
    public boolean isTypeExchange() {
        return false;
    }
}
