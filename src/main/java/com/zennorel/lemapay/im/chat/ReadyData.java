/*
 * Holds two service id strings and a list of CarDataBean entries, and moves them between Android
 * components as a Parcel. The parcel constructor reads the three values in exactly the order
 * writeToParcel writes them.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorel.lemapay.ui.leservice.model.CarDataBean;

import java.util.List;

public class ReadyData implements Parcelable {

    private String serv_id;
    private String map_serv_id;
    private List<CarDataBean> staff_relations;

    public String getMap_serv_id() {
        return map_serv_id;
    }

    public String getServ_id() {
        return serv_id;
    }

    public List<CarDataBean> getStaff_relations() {
        return staff_relations;
    }

    public void setMap_serv_id(String map_serv_id) {
        this.map_serv_id = map_serv_id;
    }

    public void setServ_id(String serv_id) {
        this.serv_id = serv_id;
    }

    public void setStaff_relations(List<CarDataBean> staff_relations) {
        this.staff_relations = staff_relations;
    }

    public ReadyData() {


    }

    /**
     * Rebuilds an instance from a parcel made by writeToParcel. A list that was null when written
     * comes back as null here, not as an empty list.
     */
    protected ReadyData(Parcel in) {
        serv_id = in.readString();
        map_serv_id = in.readString();
        // CarDataBean.CREATOR rebuilds each element of the typed list in turn.
        staff_relations = in.createTypedArrayList(CarDataBean.CREATOR);
    }

    public static final Creator<ReadyData> CREATOR = new Creator<ReadyData>() {
        @Override
        public ReadyData createFromParcel(Parcel in) {
            return new ReadyData(in);
        }

        @Override
        public ReadyData[] newArray(int size) {
            return new ReadyData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serv_id);
        dest.writeString(map_serv_id);
        dest.writeTypedList(staff_relations);
    }
}
