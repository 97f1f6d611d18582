/*
 * Bundles one service entry: flight and transfer strings, display strings, nested lists of
 * ServicesDataBean, TravellersBean, RoomsBean and GoodsBean, and single InterTxtBean,
 * AllRefundBean and ReadyData objects. It is Parcelable so the whole tree can pass between Android
 * components. writeToParcel flattens the fields and nested beans in one fixed sequence, and the
 * parcel constructor reads that same sequence back, rebuilding each nested bean through its own
 * CREATOR or class loader. The parcel sequence differs from the declaration order, so both methods
 * must always be changed together.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorel.lemapay.ui.leservice.model.AllRefundBean;

import java.util.List;

public class ServicesBean implements Parcelable {
    /**
     * Starts true for instances built with the no-argument constructor. The parcel constructor
     * replaces it with the stored byte.
     */
    public boolean isShow = true;
    public AllRefundBean refund_log;
    public InterTxtBean inter_txt;
    public List<ServicesDataBean> data;
    public List<TravellersBean> travellers;
    public ReadyData ready_data;
    public String flight_no;
    public String departure_airport_name;
    public String departure_building;
    public String pick_address;
    public String send_address;
    public String show_send_time;
    public String departure_time;
    public List<String> pickup_address;
    public List<String> arrive_address;
    public String lesc_destination_time;
    public String show_hand_num;
    public String show_visa_type;
    public List<RoomsBean> rooms;
    public String master_serv_id;
    public String show_start_time;
    public String show_people_num;
    public String show_take_time;
    public String show_dining_time;
    public String reservation_time;
    public String show_lesc_destination_time;
    public String departure_address;
    public String show_visas;
    public String remark;
    public String destination_address;
    public String show_departure_time;
    public String people_num;
    public String show_end_time;
    public String certificates_txt;
    public String serv_type;
    public List<GoodsBean> goods;

    public ServicesBean() {

    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. Swapping two reads of the
     * same type would silently swap their values, and a read of the wrong type would misalign
     * every value after it.
     */
    protected ServicesBean(Parcel in) {
        // readParcelable needs the bean's class loader to resolve the class name that
        // writeParcelable stores ahead of the data. A value written as null comes back as null.
        inter_txt = in.readParcelable(InterTxtBean.class.getClassLoader());
        data = in.createTypedArrayList(ServicesDataBean.CREATOR);
        travellers = in.createTypedArrayList(TravellersBean.CREATOR);
        master_serv_id = in.readString();
        refund_log = in.readParcelable(AllRefundBean.class.getClassLoader());
        ready_data = in.readParcelable(ReadyData.class.getClassLoader());
        flight_no = in.readString();
        departure_airport_name = in.readString();
        departure_building = in.readString();
        pick_address = in.readString();
        send_address = in.readString();
        show_send_time = in.readString();
        departure_time = in.readString();
        // createStringArrayList returns null when the list was null at write time, so
        // pickup_address and arrive_address keep null and empty apart.
        pickup_address = in.createStringArrayList();
        arrive_address = in.createStringArrayList();
        lesc_destination_time = in.readString();
        show_hand_num = in.readString();
        show_visa_type = in.readString();
        rooms = in.createTypedArrayList(RoomsBean.CREATOR);
        show_people_num = in.readString();
        show_take_time = in.readString();
        show_dining_time = in.readString();
        reservation_time = in.readString();
        show_lesc_destination_time = in.readString();
        departure_address = in.readString();
        show_visas = in.readString();
        remark = in.readString();
        destination_address = in.readString();
        show_departure_time = in.readString();
        show_start_time = in.readString();
        goods = in.createTypedArrayList(GoodsBean.CREATOR);
        show_end_time = in.readString();
        certificates_txt = in.readString();
        people_num = in.readString();
        serv_type = in.readString();
        // Any nonzero byte counts as true. writeToParcel only writes 1 or 0, so true round-trips
        // as 1 and false as 0.
        isShow = in.readByte() != 0;
    }

    public static final Creator<ServicesBean> CREATOR = new Creator<ServicesBean>() {
        @Override
        public ServicesBean createFromParcel(Parcel in) {
            return new ServicesBean(in);
        }

        @Override
        public ServicesBean[] newArray(int size) {
            return new ServicesBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is handed on to the nested writeParcelable calls, so inter_txt, refund_log and
     * ready_data are written under the same flags as this bean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(inter_txt, flags);
        dest.writeTypedList(data);
        dest.writeTypedList(travellers);
        dest.writeString(master_serv_id);
        dest.writeParcelable(refund_log, flags);
        dest.writeParcelable(ready_data, flags);
        dest.writeString(flight_no);
        dest.writeString(departure_airport_name);
        dest.writeString(departure_building);
        dest.writeString(pick_address);
        dest.writeString(send_address);
        dest.writeString(show_send_time);
        dest.writeString(departure_time);
        dest.writeStringList(pickup_address);
        dest.writeStringList(arrive_address);
        dest.writeString(lesc_destination_time);
        dest.writeString(show_hand_num);
        dest.writeString(show_visa_type);
        dest.writeTypedList(rooms);
        dest.writeString(show_people_num);
        dest.writeString(show_take_time);
        dest.writeString(show_dining_time);
        dest.writeString(reservation_time);
        dest.writeString(show_lesc_destination_time);
        dest.writeString(departure_address);
        dest.writeString(show_visas);
        dest.writeString(remark);
        dest.writeString(destination_address);
        dest.writeString(show_departure_time);
        dest.writeString(show_start_time);
        dest.writeTypedList(goods);
        dest.writeString(show_end_time);
        dest.writeString(certificates_txt);
        dest.writeString(people_num);
        dest.writeString(serv_type);
        // Written last, to match the final read in the parcel constructor.
        dest.writeByte(isShow ? (byte) 1 : (byte) 0);
    }

}
