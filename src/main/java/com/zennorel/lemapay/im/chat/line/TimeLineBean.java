/*
 * Holds one timeline entry, an address and an optional time, and parcels them as two strings
 * written and read in the same order. TimelineLayout shows the address as the item title and hides
 * the time view when time is null or empty. The one-argument constructor therefore yields an entry
 * shown without a time.
 */
package com.zennorel.lemapay.im.chat.line;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeLineBean implements Parcelable {
    public String address;
    public String time;

    protected TimeLineBean(Parcel in) {
        address = in.readString();
        time = in.readString();
    }

    public TimeLineBean(String address) {
        this.address = address;
    }

    public TimeLineBean(String address, String time) {
        this.address = address;
        this.time = time;
    }

    public static final Creator<TimeLineBean> CREATOR = new Creator<TimeLineBean>() {
        @Override
        public TimeLineBean createFromParcel(Parcel in) {
            return new TimeLineBean(in);
        }

        @Override
        public TimeLineBean[] newArray(int size) {
            return new TimeLineBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(time);
    }
}
