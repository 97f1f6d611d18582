/*
 * Holds one detailed service record, with flight, transfer, visa, hotel, dining and document
 * fields plus their display strings, and moves it between Android components as a Parcel.
 * writeToParcel writes a fixed sequence of strings, ints, one long, one byte and several lists,
 * and the parcel constructor reads the very same sequence back. The declaration order of the
 * fields plays no part in that layout. Nested TravellersBean, VisaBean, GoodsBean and RoomsBean
 * lists are rebuilt through their own CREATOR objects, and ServicesBean carries lists of these
 * records inside its own parcel.
 */
package com.zennorel.lemapay.im.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ServicesDataBean implements Parcelable {
    /**
     * Starts true for beans built in code. A bean rebuilt from a parcel takes whatever byte was
     * written: 1 for true, 0 for false.
     */
    public boolean isShow = true;
    public String give_addr;
    public String give_time;
    public String give_user;
    public String show_give_time;
    public String serv_id;
    public String serv_type;
    public String flight_no;
    public String plane_model;
    public String show_status;
    public String sit_type;
    public String show_sit_type;
    public String company_name;
    public String departure_airport_name;
    public String destination_airport_name;
    public String start_time;
    public String departure_time;
    public String show_departure_time;
    public String destination_time;
    public String destination_city_name;
    public String departure_city_name;
    public String environment_hint;
    public String baggage_allowance;
    public String retreat_policy;
    public String departure_building;
    public String destination_building;
    public String show_title_departure_time;
    public String show_start_time;
    public String use_time;
    public String transit_txt;
    public String show_min_departure_time;
    public String show_min_destination_time;
    /**
     * map_type, map_serv_id and addtime are ints, so unlike the string fields they can never be
     * null and hold 0 when never set.
     */
    public int map_type;
    public int map_serv_id;
    public int addtime;
    /**
     * The only long in the layout. writeLong and readLong keep all 64 bits, so an id such as
     * 3000000000, above Integer.MAX_VALUE, survives the round trip intact.
     */
    public long order_id;
    public String receipt_time;
    public String show_prepayment_amount;
    public String show_frozen_amount;
    public String show_frozen_now;
    public String show_prepayment_now;
    public String send_time;
    public String take_time;
    public String show_take_time;
    public String lesc_destination_time;
    public String send_type;
    /**
     * An int here, so it goes through writeInt and readInt at its own spot between send_type and
     * flight_txt.
     */
    public int people_num;
    public String flight_txt;
    public String send_address;
    public String pick_address;
    public String car_require;
    public String visa_type;
    public String hand_num;
    public String contact_man;
    public String contact_code;
    public String contact_phone;
    public String shop_id;
    public String customer_remark;
    public String our_remark;
    public String currency;
    public String total_price;
    public String show_serv_type;
    /**
     * An int read with readInt right after show_serv_type. Replacing it with a string read would
     * misalign all later fields.
     */
    public int status;
    public String show_use_time;
    public String show_map_type;
    public String show_visa_type;
    public String show_take_type;
    public String show_send_type;
    /**
     * This int flag is written near the very end of the parcel, after
     * show_lesc_destination_time_tips, far from show_is_tips. The two are placed independently.
     */
    public int is_tips;
    public String show_is_tips;
    public String show_send_time;
    public List<String> pickup_address;
    public List<String> arrive_address;
    public List<TravellersBean> travellers;
    public List<VisaBean> visas;
    public String show_visas;
    public String show_hand_num;
    public String yacht_require;
    public String pick_time;
    public String plane_require;
    public String show_pickup_time;
    /**
     * Starts as an empty list for beans built in code. The parcel constructor overwrites it with
     * createStringArrayList, which yields null when the source list was null.
     */
    public List<String> contents = new ArrayList<>();
    public String show_service_time;
    public List<GoodsBean> goods;
    public String club_name;
    public String reservation_time;
    public String reservation_name;
    public String show_lesc_destination_time;
    public String show_tip;
    public String show_tips;
    public List<String> service_status;
    public String apply_name;
    public String apply_currency;
    public String apply_money;
    public String certificates_type;
    public String show_certificates_type;
    public String certificates_num;
    public String show_certificates_num;
    public String receipt_address;
    /**
     * An int written between show_certificates_num and certificates_txt. A rebuilt bean gets 0 if
     * it was 0 at write time, never null.
     */
    public int is_urgent;
    public String show_receipt_time;
    public String show_is_urgent;
    public String end_time;
    public String show_end_time;
    public String show_people_num;
    public String meet_time;
    public String show_meet_time;
    public String hotel_name;
    public String hotel_grade;
    public String room_type;
    public String create_time;
    public String create_user;
    public String delete_time;
    public String update_time;
    public String update_user;
    public String delete_user;
    public String show_traveller_ids;
    public String contact_name;
    public String area_code;
    public String show_traveller_names;
    public List<RoomsBean> rooms;
    public String meet_address;
    public String restaurant_name;
    public String fee_criterion;
    public String dining_time;
    public String show_dining_time;
    public String remark;
    public String departure_address;
    public String destination_address;
    public String show_lesc_destination_time_tips;
    public String certificates_txt;
    public String stay_with;

    /**
     * Leaves every field at its Java default except isShow, which is true, and contents, which is
     * an empty list. It is used by code that fills the public fields directly.
     */
    public ServicesDataBean() {

    }

    /**
     * Mirrors writeToParcel read for read. Each read consumes exactly what one write produced, so
     * a read at the wrong position, or of the wrong type, misaligns every field after it.
     */
    protected ServicesDataBean(Parcel in) {
        // serv_id and serv_type open the layout, so they are read first even though several fields
        // are declared before them.
        serv_id = in.readString();
        serv_type = in.readString();
        plane_model = in.readString();
        show_status = in.readString();
        sit_type = in.readString();
        show_sit_type = in.readString();
        company_name = in.readString();
        flight_no = in.readString();
        departure_city_name = in.readString();
        destination_city_name = in.readString();
        departure_time = in.readString();
        destination_time = in.readString();
        environment_hint = in.readString();
        baggage_allowance = in.readString();
        retreat_policy = in.readString();
        departure_airport_name = in.readString();
        destination_airport_name = in.readString();
        departure_building = in.readString();
        destination_building = in.readString();
        show_title_departure_time = in.readString();
        use_time = in.readString();
        transit_txt = in.readString();
        show_min_departure_time = in.readString();
        show_min_destination_time = in.readString();
        // These four numeric reads must run readInt, readInt, readInt, then readLong, matching the
        // writeInt, writeInt, writeInt and writeLong at the same point in writeToParcel.
        map_type = in.readInt();
        map_serv_id = in.readInt();
        addtime = in.readInt();
        order_id = in.readLong();
        send_time = in.readString();
        take_time = in.readString();
        show_take_time = in.readString();
        lesc_destination_time = in.readString();
        send_type = in.readString();
        people_num = in.readInt();
        flight_txt = in.readString();
        send_address = in.readString();
        pick_address = in.readString();
        car_require = in.readString();
        visa_type = in.readString();
        hand_num = in.readString();
        contact_man = in.readString();
        contact_code = in.readString();
        contact_phone = in.readString();
        shop_id = in.readString();
        customer_remark = in.readString();
        our_remark = in.readString();
        currency = in.readString();
        total_price = in.readString();
        show_serv_type = in.readString();
        status = in.readInt();
        show_use_time = in.readString();
        show_map_type = in.readString();
        show_visa_type = in.readString();
        show_take_type = in.readString();
        show_send_type = in.readString();
        // isShow sits mid-layout here, between show_send_type and show_is_tips, whereas
        // ServicesBean reads its own flag last. The two layouts are independent.
        isShow = in.readByte() != 0;
        show_is_tips = in.readString();
        show_pickup_time = in.readString();
        show_send_time = in.readString();
        show_service_time = in.readString();
        // Each string list comes back as null if it was written as null, and as a fresh ArrayList
        // otherwise.
        pickup_address = in.createStringArrayList();
        arrive_address = in.createStringArrayList();
        // VisaBean.CREATOR rebuilds each visa. VisaBean's own write and read must agree, or this
        // read and every one after it drift.
        visas = in.createTypedArrayList(VisaBean.CREATOR);
        show_visas = in.readString();
        show_hand_num = in.readString();
        // Replaces the empty list assigned at declaration, so after parceling contents may be
        // null.
        contents = in.createStringArrayList();
        goods = in.createTypedArrayList(GoodsBean.CREATOR);
        club_name = in.readString();
        reservation_time = in.readString();
        reservation_name = in.readString();
        show_lesc_destination_time = in.readString();
        show_tip = in.readString();
        show_tips = in.readString();
        service_status = in.createStringArrayList();
        apply_name = in.readString();
        apply_currency = in.readString();
        apply_money = in.readString();
        certificates_type = in.readString();
        show_certificates_type = in.readString();
        certificates_num = in.readString();
        show_certificates_num = in.readString();
        // is_urgent is read as an int between show_certificates_num and certificates_txt, matching
        // writeToParcel.
        is_urgent = in.readInt();
        certificates_txt = in.readString();
        receipt_address = in.readString();
        receipt_time = in.readString();
        show_receipt_time = in.readString();
        show_is_urgent = in.readString();
        start_time = in.readString();
        show_start_time = in.readString();
        end_time = in.readString();
        show_end_time = in.readString();
        show_people_num = in.readString();
        meet_time = in.readString();
        show_meet_time = in.readString();
        meet_address = in.readString();
        hotel_name = in.readString();
        hotel_grade = in.readString();
        room_type = in.readString();
        create_time = in.readString();
        create_user = in.readString();
        delete_time = in.readString();
        update_time = in.readString();
        update_user = in.readString();
        delete_user = in.readString();
        show_traveller_names = in.readString();
        // travellers and rooms are read back to back right after show_traveller_names, matching
        // the pair of writeTypedList calls in writeToParcel, not their declaration positions.
        travellers = in.createTypedArrayList(TravellersBean.CREATOR);
        rooms = in.createTypedArrayList(RoomsBean.CREATOR);
        contact_name = in.readString();
        area_code = in.readString();
        show_traveller_ids = in.readString();
        restaurant_name = in.readString();
        dining_time = in.readString();
        show_dining_time = in.readString();
        stay_with = in.readString();
        departure_address = in.readString();
        destination_address = in.readString();
        show_departure_time = in.readString();
        show_lesc_destination_time_tips = in.readString();
        // is_tips is read as an int after show_lesc_destination_time_tips, at the same point it is
        // written.
        is_tips = in.readInt();
        yacht_require = in.readString();
        plane_require = in.readString();
        pick_time = in.readString();
        remark = in.readString();
        // The final read. A field added to the layout has to be appended after this read and after
        // the matching last write.
        fee_criterion = in.readString();
    }

    /**
     * ServicesBean's createTypedArrayList uses this creator to rebuild its data list one element
     * at a time.
     */
    public static final Creator<ServicesDataBean> CREATOR = new Creator<ServicesDataBean>() {
        @Override
        public ServicesDataBean createFromParcel(Parcel in) {
            return new ServicesDataBean(in);
        }

        @Override
        public ServicesDataBean[] newArray(int size) {
            return new ServicesDataBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field that the parcel constructor reads, in the same fixed layout. flags goes
     * nowhere, because the nested beans are written through writeTypedList, which takes no flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serv_id);
        dest.writeString(serv_type);
        dest.writeString(plane_model);
        dest.writeString(show_status);
        dest.writeString(sit_type);
        dest.writeString(show_sit_type);
        dest.writeString(company_name);
        dest.writeString(flight_no);
        dest.writeString(departure_city_name);
        dest.writeString(destination_city_name);
        dest.writeString(departure_time);
        dest.writeString(destination_time);
        dest.writeString(environment_hint);
        dest.writeString(baggage_allowance);
        dest.writeString(retreat_policy);
        dest.writeString(departure_airport_name);
        dest.writeString(destination_airport_name);
        dest.writeString(departure_building);
        dest.writeString(destination_building);
        dest.writeString(show_title_departure_time);
        dest.writeString(use_time);
        dest.writeString(transit_txt);
        dest.writeString(show_min_departure_time);
        dest.writeString(show_min_destination_time);
        dest.writeInt(map_type);
        dest.writeInt(map_serv_id);
        dest.writeInt(addtime);
        dest.writeLong(order_id);
        dest.writeString(send_time);
        dest.writeString(take_time);
        dest.writeString(show_take_time);
        dest.writeString(lesc_destination_time);
        dest.writeString(send_type);
        dest.writeInt(people_num);
        dest.writeString(flight_txt);
        dest.writeString(send_address);
        dest.writeString(pick_address);
        dest.writeString(car_require);
        dest.writeString(visa_type);
        dest.writeString(hand_num);
        dest.writeString(contact_man);
        dest.writeString(contact_code);
        dest.writeString(contact_phone);
        dest.writeString(shop_id);
        dest.writeString(customer_remark);
        dest.writeString(our_remark);
        dest.writeString(currency);
        dest.writeString(total_price);
        dest.writeString(show_serv_type);
        dest.writeInt(status);
        dest.writeString(show_use_time);
        dest.writeString(show_map_type);
        dest.writeString(show_visa_type);
        dest.writeString(show_take_type);
        dest.writeString(show_send_type);
        // Encodes the boolean as one byte, 1 for true and 0 for false, which the readByte() != 0
        // test in the parcel constructor turns back into the same value.
        dest.writeByte(isShow ? (byte) 1 : (byte) 0);
        dest.writeString(show_is_tips);
        dest.writeString(show_pickup_time);
        dest.writeString(show_send_time);
        dest.writeString(show_service_time);
        dest.writeStringList(pickup_address);
        dest.writeStringList(arrive_address);
        // writeTypedList writes the element count, or -1 for a null list, then each element
        // through its own writeToParcel. createTypedArrayList in the constructor reads back that
        // same shape.
        dest.writeTypedList(visas);
        dest.writeString(show_visas);
        dest.writeString(show_hand_num);
        dest.writeStringList(contents);
        dest.writeTypedList(goods);
        dest.writeString(club_name);
        dest.writeString(reservation_time);
        dest.writeString(reservation_name);
        dest.writeString(show_lesc_destination_time);
        dest.writeString(show_tip);
        dest.writeString(show_tips);
        dest.writeStringList(service_status);
        dest.writeString(apply_name);
        dest.writeString(apply_currency);
        dest.writeString(apply_money);
        dest.writeString(certificates_type);
        dest.writeString(show_certificates_type);
        dest.writeString(certificates_num);
        dest.writeString(show_certificates_num);
        dest.writeInt(is_urgent);
        dest.writeString(certificates_txt);
        dest.writeString(receipt_address);
        dest.writeString(receipt_time);
        dest.writeString(show_receipt_time);
        dest.writeString(show_is_urgent);
        dest.writeString(start_time);
        dest.writeString(show_start_time);
        dest.writeString(end_time);
        dest.writeString(show_end_time);
        dest.writeString(show_people_num);
        dest.writeString(meet_time);
        dest.writeString(show_meet_time);
        dest.writeString(meet_address);
        dest.writeString(hotel_name);
        dest.writeString(hotel_grade);
        dest.writeString(room_type);
        dest.writeString(create_time);
        dest.writeString(create_user);
        dest.writeString(delete_time);
        dest.writeString(update_time);
        dest.writeString(update_user);
        dest.writeString(delete_user);
        dest.writeString(show_traveller_names);
        dest.writeTypedList(travellers);
        dest.writeTypedList(rooms);
        dest.writeString(contact_name);
        dest.writeString(area_code);
        dest.writeString(show_traveller_ids);
        dest.writeString(restaurant_name);
        dest.writeString(dining_time);
        dest.writeString(show_dining_time);
        dest.writeString(stay_with);
        dest.writeString(departure_address);
        dest.writeString(destination_address);
        dest.writeString(show_departure_time);
        dest.writeString(show_lesc_destination_time_tips);
        dest.writeInt(is_tips);
        dest.writeString(yacht_require);
        dest.writeString(plane_require);
        dest.writeString(pick_time);
        dest.writeString(remark);
        // The final write. It must stay paired with the final read of fee_criterion in the parcel
        // constructor.
        dest.writeString(fee_criterion);
    }
}
