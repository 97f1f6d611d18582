/*
 * Holds one record as a three-level tree of getter/setter objects that Android can flatten into a
 * Parcel and rebuild, such as when an object is passed in an Intent or Bundle. The outer
 * ReadyDataBean owns one nested DataBean, and each DataBean owns two lists of StaffRelationsBean
 * entries. Writing goes top-down: ReadyDataBean.writeToParcel hands data to writeParcelable,
 * DataBean.writeToParcel writes both lists with writeTypedList, and each StaffRelationsBean writes
 * its own fields. Rebuilding follows the same path through the three CREATOR objects and protected
 * Parcel constructors. The Parcel code does not check or convert any value; it only needs each
 * constructor to read exactly the sequence of types its writeToParcel wrote.
 */
package com.zennorel.lemapay.ui.leservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Top-level record whose Parcel form is 20 values in writeToParcel order: 7 ints, 1 long, the
 * nested DataBean and 11 strings. The Parcel constructor must consume them in exactly that order
 * because a Parcel carries no field names.
 */
public class ReadyDataBean implements Parcelable {

    /**
     * Fields have no initializers, so they start at 0 or null. The no-argument constructor leaves
     * them that way, and writeToParcel writes those defaults unchanged.
     */
    private int id;
    /**
     * The only long in this class, carried with writeLong/readLong. Changing its type means
     * changing both the write and the read, or every later value is read from the wrong position.
     */
    private long order_id;
    private int serv_id;
    /**
     * May be null, since nothing here requires a value; writeParcelable writes a null marker and
     * readParcelable returns null for it.
     */
    private DataBean data;
    /**
     * is_checked and status are raw ints with the string partners show_is_checked and show_status.
     * No code here derives one from the other, so whoever fills the object sets each pair
     * separately and the two can disagree.
     */
    private int is_checked;
    private int status;
    private String remark;
    /**
     * The three *_time values are ints written and read with writeInt/readInt. A wider type would
     * need both sides changed at the same position.
     */
    private int create_time;
    private String create_user;
    private int update_time;
    private String update_user;
    private int delete_time;
    private String delete_user;
    private String name;
    private String nickname;
    private String order_sn;
    /**
     * The show_* strings are stored exactly as given; this class does not format them from the
     * matching numeric fields.
     */
    private String show_is_checked;
    private String show_status;
    private String show_create_time;
    private String show_update_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public int getServ_id() {
        return serv_id;
    }

    public void setServ_id(int serv_id) {
        this.serv_id = serv_id;
    }

    /**
     * Returns the stored DataBean itself, not a copy, so edits made through the result change this
     * record and its next writeToParcel output.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the given reference as is and accepts null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_user() {
        return update_user;
    }

    public void setUpdate_user(String update_user) {
        this.update_user = update_user;
    }

    public int getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(int delete_time) {
        this.delete_time = delete_time;
    }

    public String getDelete_user() {
        return delete_user;
    }

    public void setDelete_user(String delete_user) {
        this.delete_user = delete_user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getShow_is_checked() {
        return show_is_checked;
    }

    public void setShow_is_checked(String show_is_checked) {
        this.show_is_checked = show_is_checked;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public String getShow_create_time() {
        return show_create_time;
    }

    public void setShow_create_time(String show_create_time) {
        this.show_create_time = show_create_time;
    }

    public String getShow_update_time() {
        return show_update_time;
    }

    public void setShow_update_time(String show_update_time) {
        this.show_update_time = show_update_time;
    }


    /**
     * Empty constructor for building a record field by field through the setters.
     */
    public ReadyDataBean() {
    }

    /**
     * Rebuilds a record from a Parcel positioned at data written by writeToParcel, taking each
     * value by position. The sequence of types here must mirror writeToParcel line for line.
     * Example: adding a writeInt right after id on the write side only would make the readLong for
     * order_id start at that new int, and every later field would shift.
     */
    protected ReadyDataBean(Parcel in) {
        id = in.readInt();
        order_id = in.readLong();
        serv_id = in.readInt();
        // Passing DataBean's class loader lets readParcelable resolve the class name that
        // writeParcelable stored ahead of the data and then use DataBean.CREATOR.
        data = in.readParcelable(DataBean.class.getClassLoader());
        is_checked = in.readInt();
        status = in.readInt();
        remark = in.readString();
        create_time = in.readInt();
        create_user = in.readString();
        update_time = in.readInt();
        update_user = in.readString();
        delete_time = in.readInt();
        delete_user = in.readString();
        name = in.readString();
        nickname = in.readString();
        order_sn = in.readString();
        show_is_checked = in.readString();
        show_status = in.readString();
        show_create_time = in.readString();
        // Last of the 20 values; anything written after show_update_time would be left unread
        // here.
        show_update_time = in.readString();
    }


    /**
     * Returns 0 because none of the three classes writes file descriptors into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 20 values in the fixed order the Parcel constructor reads them, and passes flags
     * on unchanged to the nested DataBean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(order_id);
        dest.writeInt(serv_id);
        // writeParcelable records DataBean's class name before calling DataBean.writeToParcel.
        // That name is what the reading side resolves.
        dest.writeParcelable(data, flags);
        dest.writeInt(is_checked);
        dest.writeInt(status);
        dest.writeString(remark);
        dest.writeInt(create_time);
        dest.writeString(create_user);
        dest.writeInt(update_time);
        dest.writeString(update_user);
        dest.writeInt(delete_time);
        dest.writeString(delete_user);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(order_sn);
        dest.writeString(show_is_checked);
        dest.writeString(show_status);
        dest.writeString(show_create_time);
        dest.writeString(show_update_time);
    }

    /**
     * Parcel-based APIs look up a public static field named CREATOR to rebuild instances, so its
     * name, modifiers and type must stay.
     */
    public static final Creator<ReadyDataBean> CREATOR = new Creator<ReadyDataBean>() {
        // Delegates all reading to the protected Parcel constructor.
        @Override
        public ReadyDataBean createFromParcel(Parcel in) {
            return new ReadyDataBean(in);
        }

        // Allocates an array of the requested size for Parcel code that reads arrays of this type;
        // its elements start null.
        @Override
        public ReadyDataBean[] newArray(int size) {
            return new ReadyDataBean[size];
        }
    };

    /**
     * Static nested class, so it holds no reference to an outer ReadyDataBean and can be created
     * and parceled on its own. Its Parcel form is 47 values: two typed lists, 44 strings and one
     * int.
     */
    public static class DataBean implements Parcelable{

        /**
         * Both lists are parceled with writeTypedList and createTypedArrayList. A null list is
         * written as length -1 and read back as null, while an empty list comes back as an empty
         * ArrayList.
         */
        private List<StaffRelationsBean> staff_relations;
        /**
         * Shares its element type and parcel handling with staff_relations. After a round trip,
         * each list is a fresh ArrayList, whatever List type was set.
         */
        private List<StaffRelationsBean> yacht_follow;
        private String purchase_name;
        private String purchase_phone;
        private String purchase_time;
        private String send_name;
        private String send_phone;
        /**
         * is_send, is_receive and is_complete are strings, unlike is_reservation. Their show_*
         * partners are separate strings, with no conversion between the two.
         */
        private String is_send;
        private String show_is_send;
        private String contact_name;
        private String contact_phone;
        private String finished_time;
        private String receive_man;
        private String receive_phone;
        private String receive_num;
        private String receive_time;
        private String is_receive;
        private String send_man;
        private String send_num;
        private String send_time;
        private String schedule;
        private String show_is_receive;
        private String hotel_address;
        private String hotel_phone;
        private String confirm_sn;
        private String restaurant_address;
        /**
         * The only numeric field in DataBean. It is written with writeInt between
         * restaurant_address and restaurant_phone, and that slot must stay an int on both sides.
         */
        private int is_reservation;
        private String restaurant_phone;
        private String show_is_reservation;
        private String box_num;
        private String club_address;
        private String club_phone;
        private String responsible_name;
        private String responsible_phone;
        private String is_complete;
        private String show_is_complete;
        private String airport_people;
        /**
         * Area codes are kept apart from their phone numbers; nothing in this class joins them.
         */
        private String purchase_area_code;
        private String send_area_code;
        private String contact_area_code;
        private String receive_area_code;
        private String hotel_area_code;
        private String restaurant_area_code;
        private String club_area_code;
        private String responsible_area_code;
        private String airport_area_code;
        private String airport_phone;

        /**
         * Returns the live list, not a copy, so adding or removing entries through it changes what
         * the next writeToParcel writes.
         */
        public List<StaffRelationsBean> getStaff_relations() {
            return staff_relations;
        }

        /**
         * Keeps the caller's list reference, so later changes the caller makes to that list are
         * seen here too.
         */
        public void setStaff_relations(List<StaffRelationsBean> staff_relations) {
            this.staff_relations = staff_relations;
        }

        public List<StaffRelationsBean> getYacht_follow() {
            return yacht_follow;
        }

        public void setYacht_follow(List<StaffRelationsBean> yacht_follow) {
            this.yacht_follow = yacht_follow;
        }

        public String getPurchase_name() {
            return purchase_name;
        }

        public void setPurchase_name(String purchase_name) {
            this.purchase_name = purchase_name;
        }

        public String getPurchase_phone() {
            return purchase_phone;
        }

        public void setPurchase_phone(String purchase_phone) {
            this.purchase_phone = purchase_phone;
        }

        public String getPurchase_time() {
            return purchase_time;
        }

        public void setPurchase_time(String purchase_time) {
            this.purchase_time = purchase_time;
        }

        public String getSend_name() {
            return send_name;
        }

        public void setSend_name(String send_name) {
            this.send_name = send_name;
        }

        public String getSend_phone() {
            return send_phone;
        }

        public void setSend_phone(String send_phone) {
            this.send_phone = send_phone;
        }

        public String getIs_send() {
            return is_send;
        }

        public void setIs_send(String is_send) {
            this.is_send = is_send;
        }

        public String getShow_is_send() {
            return show_is_send;
        }

        public void setShow_is_send(String show_is_send) {
            this.show_is_send = show_is_send;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getFinished_time() {
            return finished_time;
        }

        public void setFinished_time(String finished_time) {
            this.finished_time = finished_time;
        }

        public String getReceive_man() {
            return receive_man;
        }

        public void setReceive_man(String receive_man) {
            this.receive_man = receive_man;
        }

        public String getReceive_phone() {
            return receive_phone;
        }

        public void setReceive_phone(String receive_phone) {
            this.receive_phone = receive_phone;
        }

        public String getReceive_num() {
            return receive_num;
        }

        public void setReceive_num(String receive_num) {
            this.receive_num = receive_num;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        public String getIs_receive() {
            return is_receive;
        }

        public void setIs_receive(String is_receive) {
            this.is_receive = is_receive;
        }

        public String getSend_man() {
            return send_man;
        }

        public void setSend_man(String send_man) {
            this.send_man = send_man;
        }

        public String getSend_num() {
            return send_num;
        }

        public void setSend_num(String send_num) {
            this.send_num = send_num;
        }

        public String getSend_time() {
            return send_time;
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getSchedule() {
            return schedule;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public String getShow_is_receive() {
            return show_is_receive;
        }

        public void setShow_is_receive(String show_is_receive) {
            this.show_is_receive = show_is_receive;
        }

        public String getHotel_address() {
            return hotel_address;
        }

        public void setHotel_address(String hotel_address) {
            this.hotel_address = hotel_address;
        }

        public String getHotel_phone() {
            return hotel_phone;
        }

        public void setHotel_phone(String hotel_phone) {
            this.hotel_phone = hotel_phone;
        }

        public String getConfirm_sn() {
            return confirm_sn;
        }

        public void setConfirm_sn(String confirm_sn) {
            this.confirm_sn = confirm_sn;
        }

        public String getRestaurant_address() {
            return restaurant_address;
        }

        public void setRestaurant_address(String restaurant_address) {
            this.restaurant_address = restaurant_address;
        }

        public int getIs_reservation() {
            return is_reservation;
        }

        public void setIs_reservation(int is_reservation) {
            this.is_reservation = is_reservation;
        }

        public String getRestaurant_phone() {
            return restaurant_phone;
        }

        public void setRestaurant_phone(String restaurant_phone) {
            this.restaurant_phone = restaurant_phone;
        }

        public String getShow_is_reservation() {
            return show_is_reservation;
        }

        public void setShow_is_reservation(String show_is_reservation) {
            this.show_is_reservation = show_is_reservation;
        }

        public String getBox_num() {
            return box_num;
        }

        public void setBox_num(String box_num) {
            this.box_num = box_num;
        }

        public String getClub_address() {
            return club_address;
        }

        public void setClub_address(String club_address) {
            this.club_address = club_address;
        }

        public String getClub_phone() {
            return club_phone;
        }

        public void setClub_phone(String club_phone) {
            this.club_phone = club_phone;
        }

        public String getResponsible_name() {
            return responsible_name;
        }

        public void setResponsible_name(String responsible_name) {
            this.responsible_name = responsible_name;
        }

        public String getResponsible_phone() {
            return responsible_phone;
        }

        public void setResponsible_phone(String responsible_phone) {
            this.responsible_phone = responsible_phone;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public void setIs_complete(String is_complete) {
            this.is_complete = is_complete;
        }

        public String getShow_is_complete() {
            return show_is_complete;
        }

        public void setShow_is_complete(String show_is_complete) {
            this.show_is_complete = show_is_complete;
        }

        public String getAirport_people() {
            return airport_people;
        }

        public void setAirport_people(String airport_people) {
            this.airport_people = airport_people;
        }

        public String getPurchase_area_code() {
            return purchase_area_code;
        }

        public void setPurchase_area_code(String purchase_area_code) {
            this.purchase_area_code = purchase_area_code;
        }

        public String getSend_area_code() {
            return send_area_code;
        }

        public void setSend_area_code(String send_area_code) {
            this.send_area_code = send_area_code;
        }

        public String getContact_area_code() {
            return contact_area_code;
        }

        public void setContact_area_code(String contact_area_code) {
            this.contact_area_code = contact_area_code;
        }

        public String getReceive_area_code() {
            return receive_area_code;
        }

        public void setReceive_area_code(String receive_area_code) {
            this.receive_area_code = receive_area_code;
        }

        public String getHotel_area_code() {
            return hotel_area_code;
        }

        public void setHotel_area_code(String hotel_area_code) {
            this.hotel_area_code = hotel_area_code;
        }

        public String getRestaurant_area_code() {
            return restaurant_area_code;
        }

        public void setRestaurant_area_code(String restaurant_area_code) {
            this.restaurant_area_code = restaurant_area_code;
        }

        public String getClub_area_code() {
            return club_area_code;
        }

        public void setClub_area_code(String club_area_code) {
            this.club_area_code = club_area_code;
        }

        public String getResponsible_area_code() {
            return responsible_area_code;
        }

        public void setResponsible_area_code(String responsible_area_code) {
            this.responsible_area_code = responsible_area_code;
        }

        public String getAirport_area_code() {
            return airport_area_code;
        }

        public void setAirport_area_code(String airport_area_code) {
            this.airport_area_code = airport_area_code;
        }

        public String getAirport_phone() {
            return airport_phone;
        }

        public void setAirport_phone(String airport_phone) {
            this.airport_phone = airport_phone;
        }

        /**
         * Empty constructor for filling a DataBean through its setters before it is attached with
         * ReadyDataBean.setData.
         */
        public DataBean() {
        }

        /**
         * Reads the 47 values in writeToParcel order, which differs from the field declaration
         * order. Most area codes are read between their matching name or address and phone, but
         * the contact and club area codes come after their phones, and the restaurant one comes
         * after restaurant_phone. A new field must go into the same position here and in
         * writeToParcel.
         */
        protected DataBean(Parcel in) {
            // createTypedArrayList builds each element with StaffRelationsBean.CREATOR and stores
            // no class name per element, so both sides must use this same element class. A null
            // element written by writeTypedList comes back as null.
            staff_relations = in.createTypedArrayList(StaffRelationsBean.CREATOR);
            yacht_follow = in.createTypedArrayList(StaffRelationsBean.CREATOR);
            purchase_name = in.readString();
            purchase_area_code = in.readString();
            purchase_phone = in.readString();
            purchase_time = in.readString();
            send_name = in.readString();
            send_area_code = in.readString();
            send_phone = in.readString();
            is_send = in.readString();
            show_is_send = in.readString();
            contact_name = in.readString();
            contact_phone = in.readString();
            contact_area_code = in.readString();
            finished_time = in.readString();
            receive_man = in.readString();
            receive_area_code = in.readString();
            receive_phone = in.readString();
            receive_num = in.readString();
            receive_time = in.readString();
            is_receive = in.readString();
            send_man = in.readString();
            send_num = in.readString();
            send_time = in.readString();
            schedule = in.readString();
            show_is_receive = in.readString();
            hotel_address = in.readString();
            hotel_area_code = in.readString();
            hotel_phone = in.readString();
            confirm_sn = in.readString();
            restaurant_address = in.readString();
            // Must stay readInt to match writeInt(is_reservation). Reading it as a string would
            // misplace every field after it.
            is_reservation = in.readInt();
            restaurant_phone = in.readString();
            restaurant_area_code = in.readString();
            show_is_reservation = in.readString();
            box_num = in.readString();
            club_address = in.readString();
            club_phone = in.readString();
            club_area_code = in.readString();
            responsible_name = in.readString();
            responsible_area_code = in.readString();
            responsible_phone = in.readString();
            is_complete = in.readString();
            show_is_complete = in.readString();
            airport_people = in.readString();
            airport_area_code = in.readString();
            // Last value of the DataBean block; ReadyDataBean's constructor continues with
            // is_checked right after this returns.
            airport_phone = in.readString();
        }

        /**
         * Resolved by ReadyDataBean's readParcelable through the stored class name, and usable by
         * any code that parcels a DataBean on its own.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            // Creates one fresh DataBean per call from the current Parcel position.
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes both lists first, then the 45 remaining fields in the order the Parcel
         * constructor reads them. List elements are written by writeTypedList with flags 0, not
         * with the flags received here.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

            // Each list is written as its size followed by every element's fields in turn. A null
            // element is written as a 0 marker in place of its fields.
            dest.writeTypedList(staff_relations);
            dest.writeTypedList(yacht_follow);
            dest.writeString(purchase_name);
            dest.writeString(purchase_area_code);
            dest.writeString(purchase_phone);
            dest.writeString(purchase_time);
            dest.writeString(send_name);
            dest.writeString(send_area_code);
            dest.writeString(send_phone);
            dest.writeString(is_send);
            dest.writeString(show_is_send);
            dest.writeString(contact_name);
            dest.writeString(contact_phone);
            // contact_area_code follows contact_phone here, and the constructor reads them in the
            // same order. Swapping only one side would exchange the two values.
            dest.writeString(contact_area_code);
            dest.writeString(finished_time);
            dest.writeString(receive_man);
            dest.writeString(receive_area_code);
            dest.writeString(receive_phone);
            dest.writeString(receive_num);
            dest.writeString(receive_time);
            dest.writeString(is_receive);
            dest.writeString(send_man);
            dest.writeString(send_num);
            dest.writeString(send_time);
            dest.writeString(schedule);
            dest.writeString(show_is_receive);
            dest.writeString(hotel_address);
            dest.writeString(hotel_area_code);
            dest.writeString(hotel_phone);
            dest.writeString(confirm_sn);
            dest.writeString(restaurant_address);
            // The single writeInt among the strings; it must stay in step with
            // readInt(is_reservation) in the Parcel constructor.
            dest.writeInt(is_reservation);
            dest.writeString(restaurant_phone);
            dest.writeString(restaurant_area_code);
            dest.writeString(show_is_reservation);
            dest.writeString(box_num);
            dest.writeString(club_address);
            dest.writeString(club_phone);
            dest.writeString(club_area_code);
            dest.writeString(responsible_name);
            dest.writeString(responsible_area_code);
            dest.writeString(responsible_phone);
            dest.writeString(is_complete);
            dest.writeString(show_is_complete);
            dest.writeString(airport_people);
            dest.writeString(airport_area_code);
            // Last value of DataBean; ReadyDataBean.writeToParcel continues with is_checked right
            // after it.
            dest.writeString(airport_phone);
        }


        /**
         * Element type of DataBean's two lists, with 19 parceled values: 14 strings and 5 ints.
         */
        public static class StaffRelationsBean implements Parcelable {

            private String car_type;
            private String car_no;
            /**
             * car_color is an int with a separate show_car_color string, and nothing here keeps
             * the two consistent.
             */
            private int car_color;
            private String driver_name;
            private String driver_mobile;
            private String driver_country;
            /**
             * is_arrived, is_aboard, is_arrivals and is_boarding are four independent ints. Only
             * the first two have show_* strings.
             */
            private int is_arrived;
            private int is_aboard;
            private String show_car_color;
            private String show_is_arrived;
            private String show_is_aboard;
            private String people_name;
            private String people_phone;
            private String yacht_name;
            private int is_arrivals;
            private int is_boarding;
            private String yacht_phone;
            private String people_area_code;
            private String yacht_area_code;

            public String getCar_type() {
                return car_type;
            }

            public void setCar_type(String car_type) {
                this.car_type = car_type;
            }

            public String getCar_no() {
                return car_no;
            }

            public void setCar_no(String car_no) {
                this.car_no = car_no;
            }

            /**
             * Returns the raw int; getShow_car_color returns the separately stored text.
             */
            public int getCar_color() {
                return car_color;
            }

            public void setCar_color(int car_color) {
                this.car_color = car_color;
            }

            public String getDriver_name() {
                return driver_name;
            }

            public void setDriver_name(String driver_name) {
                this.driver_name = driver_name;
            }

            public String getDriver_mobile() {
                return driver_mobile;
            }

            public void setDriver_mobile(String driver_mobile) {
                this.driver_mobile = driver_mobile;
            }

            public String getDriver_country() {
                return driver_country;
            }

            public void setDriver_country(String driver_country) {
                this.driver_country = driver_country;
            }

            public int getIs_arrived() {
                return is_arrived;
            }

            public void setIs_arrived(int is_arrived) {
                this.is_arrived = is_arrived;
            }

            public int getIs_aboard() {
                return is_aboard;
            }

            public void setIs_aboard(int is_aboard) {
                this.is_aboard = is_aboard;
            }

            public String getShow_car_color() {
                return show_car_color;
            }

            public void setShow_car_color(String show_car_color) {
                this.show_car_color = show_car_color;
            }

            public String getShow_is_arrived() {
                return show_is_arrived;
            }

            public void setShow_is_arrived(String show_is_arrived) {
                this.show_is_arrived = show_is_arrived;
            }

            public String getShow_is_aboard() {
                return show_is_aboard;
            }

            public void setShow_is_aboard(String show_is_aboard) {
                this.show_is_aboard = show_is_aboard;
            }

            public String getPeople_name() {
                return people_name;
            }

            public void setPeople_name(String people_name) {
                this.people_name = people_name;
            }

            public String getPeople_phone() {
                return people_phone;
            }

            public void setPeople_phone(String people_phone) {
                this.people_phone = people_phone;
            }

            public String getYacht_name() {
                return yacht_name;
            }

            public void setYacht_name(String yacht_name) {
                this.yacht_name = yacht_name;
            }

            public int getIs_arrivals() {
                return is_arrivals;
            }

            public void setIs_arrivals(int is_arrivals) {
                this.is_arrivals = is_arrivals;
            }

            public int getIs_boarding() {
                return is_boarding;
            }

            public void setIs_boarding(int is_boarding) {
                this.is_boarding = is_boarding;
            }

            public String getYacht_phone() {
                return yacht_phone;
            }

            public void setYacht_phone(String yacht_phone) {
                this.yacht_phone = yacht_phone;
            }

            public String getPeople_area_code() {
                return people_area_code;
            }

            public void setPeople_area_code(String people_area_code) {
                this.people_area_code = people_area_code;
            }

            public String getYacht_area_code() {
                return yacht_area_code;
            }

            public void setYacht_area_code(String yacht_area_code) {
                this.yacht_area_code = yacht_area_code;
            }

            /**
             * Empty constructor; ints start at 0 and strings at null until set.
             */
            public StaffRelationsBean() {
            }

            /**
             * Reads the 19 values by position. The people and yacht area codes sit between their
             * name and phone here even though they are declared last, and is_arrivals and
             * is_boarding are the final two reads.
             */
            protected StaffRelationsBean(Parcel in) {
                car_type = in.readString();
                car_no = in.readString();
                car_color = in.readInt();
                driver_name = in.readString();
                driver_mobile = in.readString();
                driver_country = in.readString();
                is_arrived = in.readInt();
                is_aboard = in.readInt();
                show_car_color = in.readString();
                show_is_arrived = in.readString();
                show_is_aboard = in.readString();
                people_name = in.readString();
                people_area_code = in.readString();
                people_phone = in.readString();
                yacht_name = in.readString();
                yacht_area_code = in.readString();
                yacht_phone = in.readString();
                is_arrivals = in.readInt();
                // Last value of one element; createTypedArrayList then starts the next element or
                // ends the list.
                is_boarding = in.readInt();
            }

            /**
             * Passed to createTypedArrayList by the DataBean Parcel constructor to build each list
             * entry.
             */
            public static final Creator<StaffRelationsBean> CREATOR = new Creator<StaffRelationsBean>() {
                @Override
                public StaffRelationsBean createFromParcel(Parcel in) {
                    return new StaffRelationsBean(in);
                }

                @Override
                public StaffRelationsBean[] newArray(int size) {
                    return new StaffRelationsBean[size];
                }
            };

            /**
             * Returns 0 because no file descriptors are written.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes in exactly the order the Parcel constructor reads, and is called once per
             * list entry by writeTypedList.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(car_type);
                dest.writeString(car_no);
                dest.writeInt(car_color);
                dest.writeString(driver_name);
                dest.writeString(driver_mobile);
                dest.writeString(driver_country);
                dest.writeInt(is_arrived);
                dest.writeInt(is_aboard);
                dest.writeString(show_car_color);
                dest.writeString(show_is_arrived);
                dest.writeString(show_is_aboard);
                dest.writeString(people_name);
                dest.writeString(people_area_code);
                dest.writeString(people_phone);
                dest.writeString(yacht_name);
                dest.writeString(yacht_area_code);
                dest.writeString(yacht_phone);
                // These last two ints close each element's block; the next element's car_type
                // string starts right after them.
                dest.writeInt(is_arrivals);
                dest.writeInt(is_boarding);
            }
        }

    }
}
