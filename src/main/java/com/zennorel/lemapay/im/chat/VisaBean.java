/*
 * Holds two int values and their display strings, and passes them through a Parcel. writeToParcel
 * writes the two ints and then the two strings, and the Parcel constructor reads them in that same
 * order. Both methods must change together, or later fields are read from the wrong position.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class VisaBean implements Parcelable {
    public static final Creator<VisaBean> CREATOR = new Creator<VisaBean>() {
        @Override
        public VisaBean createFromParcel(Parcel in) {
            return new VisaBean(in);
        }

        @Override
        public VisaBean[] newArray(int size) {
            return new VisaBean[size];
        }
    };
    public int visa_type;
    public int visa_num;
    public String show_visa_type;
    public String show_visa_num;

    public VisaBean() {
    }


    /**
     * The ints come back exactly as written, while the strings may come back null if null was
     * written.
     */
    protected VisaBean(Parcel in) {
        visa_type = in.readInt();
        visa_num = in.readInt();
        show_visa_type = in.readString();
        show_visa_num = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(visa_type);
        dest.writeInt(visa_num);
        dest.writeString(show_visa_type);
        dest.writeString(show_visa_num);
    }
}
