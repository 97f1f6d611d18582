/*
 * A Parcelable carrier of text fields, a nested TxtBean and several int flags. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. Adding or moving a
 * field in one method but not the other shifts every later read.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class InterTxtBean implements Parcelable {
    public String transit_city;
    public TxtBean txt;
    public String show_type;
    public String tips_title;
    public int type;
    public int is_rechage;
    public int is_rebut;
    public int object_key;
    public int have_refund;
    public int have_rechange;
    /**
     * Defaults to true for beans made with the public constructor. It travels through the Parcel
     * as one byte, 1 or 0, and reads back as true for any nonzero byte.
     */
    public boolean isShow = true;

    public InterTxtBean() {

    }

    protected InterTxtBean(Parcel in) {
        transit_city = in.readString();
        // Uses TxtBean's class loader to rebuild the nested object; a null txt written by
        // writeParcelable comes back null.
        txt = in.readParcelable(TxtBean.class.getClassLoader());
        show_type = in.readString();
        tips_title = in.readString();
        type = in.readInt();
        is_rechage = in.readInt();
        is_rebut = in.readInt();
        object_key = in.readInt();
        have_refund = in.readInt();
        have_rechange = in.readInt();
        isShow = in.readByte() != 0;
    }

    public static final Creator<InterTxtBean> CREATOR = new Creator<InterTxtBean>() {
        @Override
        public InterTxtBean createFromParcel(Parcel in) {
            return new InterTxtBean(in);
        }

        @Override
        public InterTxtBean[] newArray(int size) {
            return new InterTxtBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transit_city);
        dest.writeParcelable(txt, flags);
        dest.writeString(show_type);
        dest.writeString(tips_title);
        dest.writeInt(type);
        dest.writeInt(is_rechage);
        dest.writeInt(is_rebut);
        dest.writeInt(object_key);
        dest.writeInt(have_refund);
        dest.writeInt(have_rechange);
        dest.writeByte((byte) (isShow ? 1 : 0));
    }
}
