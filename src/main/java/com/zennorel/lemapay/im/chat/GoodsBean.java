/*
 * A Parcelable holder for four public strings. writeToParcel writes txt, num, unit and problem in
 * that order, which differs from the declaration order, and the Parcel constructor reads them back
 * in the same sequence, so the two lists have to change together.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsBean implements Parcelable {
    public String num;
    public String unit;
    public String problem;
    public String txt;




    /**
     * Leaves every field null.
     */
    public GoodsBean(){
    }

    protected GoodsBean(Parcel in) {
        txt = in.readString();
        num = in.readString();
        unit = in.readString();
        problem = in.readString();
    }

    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel in) {
            return new GoodsBean(in);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(txt);
        parcel.writeString(num);
        parcel.writeString(unit);
        parcel.writeString(problem);
    }

}
