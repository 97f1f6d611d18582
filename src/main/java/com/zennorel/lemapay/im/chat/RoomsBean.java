/*
 * Carries twelve public string fields about a room and packs them into an Android Parcel and back.
 * Both parcel methods walk the fields in their declared order, so a new field must go at the same
 * position in the parcel constructor and in writeToParcel.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomsBean implements Parcelable {

    public String room_type;
    public String bed_type;
    public String room_num;
    public String check_in_time;
    public String check_out_time;
    public String breakfast;
    public String show_late_num;
    public String show_smoking_type;
    public String smoking_type;
    public String price_unit;
    public String show_price_unit;
    public String late_num;

    public RoomsBean() {}

    /**
     * Reads the twelve strings back in write order. A field that was null when written is null
     * again here.
     */
    protected RoomsBean(Parcel in) {
        room_type = in.readString();
        bed_type = in.readString();
        room_num = in.readString();
        check_in_time = in.readString();
        check_out_time = in.readString();
        breakfast = in.readString();
        show_late_num = in.readString();
        show_smoking_type = in.readString();
        smoking_type = in.readString();
        price_unit = in.readString();
        show_price_unit = in.readString();
        late_num = in.readString();
    }

    /**
     * Parcel readers such as createTypedArrayList use this creator to rebuild the rooms lists held
     * by ServicesBean and ServicesDataBean.
     */
    public static final Creator<RoomsBean> CREATOR = new Creator<RoomsBean>() {
        @Override
        public RoomsBean createFromParcel(Parcel in) {
            return new RoomsBean(in);
        }

        @Override
        public RoomsBean[] newArray(int size) {
            return new RoomsBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used, since every value here is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(room_type);
        dest.writeString(bed_type);
        dest.writeString(room_num);
        dest.writeString(check_in_time);
        dest.writeString(check_out_time);
        dest.writeString(breakfast);
        dest.writeString(show_late_num);
        dest.writeString(show_smoking_type);
        dest.writeString(smoking_type);
        dest.writeString(price_unit);
        dest.writeString(show_price_unit);
        dest.writeString(late_num);
    }
}
