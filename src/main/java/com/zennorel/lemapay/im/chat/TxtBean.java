/*
 * Holds four strings and a list of strings, and flattens them to a Parcel. writeToParcel writes
 * title, date, the two addresses and then the list, and the Parcel constructor reads them back in
 * that same order. The public empty constructor lets callers fill the fields one by one.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TxtBean implements Parcelable {
    public String title;
    public String date;
    public String addr_start;
    public String addr_end;
    public List<String> show_status;

    public TxtBean() {
    }


    protected TxtBean(Parcel in) {
        title = in.readString();
        date = in.readString();
        addr_start = in.readString();
        addr_end = in.readString();
        // createStringArrayList pairs with writeStringList; a list written as null comes back as
        // null, so show_status may be null.
        show_status = in.createStringArrayList();
    }

    public static final Creator<TxtBean> CREATOR = new Creator<TxtBean>() {
        @Override
        public TxtBean createFromParcel(Parcel in) {
            return new TxtBean(in);
        }

        @Override
        public TxtBean[] newArray(int size) {
            return new TxtBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(addr_start);
        dest.writeString(addr_end);
        dest.writeStringList(show_status);
    }
}
