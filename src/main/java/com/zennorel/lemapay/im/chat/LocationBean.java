package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content of a location message (msg_type 5): the point, its address and the static map picture.
 * Passed between the location screens as the "extra_location" extra.
 */
public class LocationBean implements Parcelable {

    public double lat;
    public double lng;
    public String address;
    public String photo;

    public LocationBean() {
    }

    protected LocationBean(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
        address = in.readString();
        photo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(address);
        dest.writeString(photo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };
}
