/*
 * Holds two groups of TimeLineBean entries, each group with an optional heading text, and parcels
 * them. writeToParcel writes both headings and then both lists as typed lists, and the Parcel
 * constructor reads them back in that order through TimeLineBean.CREATOR. TimelineLayout lays out
 * first_list entries before second_list entries and places each heading beside the first entry of
 * its group.
 */
package com.zennorel.lemapay.im.chat.line;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TimeLineData implements Parcelable {
    public String first_describe;
    public String second_describe;
    public List<TimeLineBean> first_list;
    public List<TimeLineBean> second_list;

    protected TimeLineData(Parcel in) {
        first_describe = in.readString();
        second_describe = in.readString();
        // createTypedArrayList rebuilds each element with TimeLineBean.CREATOR; a list written as
        // null comes back as null.
        first_list = in.createTypedArrayList(TimeLineBean.CREATOR);
        second_list = in.createTypedArrayList(TimeLineBean.CREATOR);
    }

    public TimeLineData(String first_describe, String second_describe, List<TimeLineBean> first_list, List<TimeLineBean> second_list) {
        this.first_describe = first_describe;
        this.second_describe = second_describe;
        this.first_list = first_list;
        this.second_list = second_list;
    }

    /**
     * Leaves both headings null, so TimelineLayout hides the heading column and uses its
     * configured item left margin instead. TimelineLayout.setTimeLineData builds no items unless
     * both lists passed here are non-null.
     */
    public TimeLineData(List<TimeLineBean> first_list, List<TimeLineBean> second_list) {
        this.first_list = first_list;
        this.second_list = second_list;
    }

    public static final Creator<TimeLineData> CREATOR = new Creator<TimeLineData>() {
        @Override
        public TimeLineData createFromParcel(Parcel in) {
            return new TimeLineData(in);
        }

        @Override
        public TimeLineData[] newArray(int size) {
            return new TimeLineData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first_describe);
        dest.writeString(second_describe);
        dest.writeTypedList(first_list);
        dest.writeTypedList(second_list);
    }


}
