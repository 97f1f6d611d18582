/*
 * Carries one refund or payment record, including a list of TravellersBean, and lets it pass
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel form a
 * pair: writeToParcel lays the fields down in a fixed order, the constructor reads them back in
 * that same order, and CREATOR exposes the constructor to the framework. The getters and setters
 * give plain field access.
 */
package com.zennorel.lemapay.ui.leservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennorel.lemapay.im.chat.TravellersBean;

import java.util.List;

public class RefundBean implements Parcelable {

    private long pay_id;
    private String order_id;
    private int serv_id;
    private int create_time;
    private String create_user;
    private int status;
    private String pay_money;
    private String currency;
    private String show_create_time;
    private String show_status;
    private List<TravellersBean> travellers;

    public RefundBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read and corrupts the rebuilt object.
     */
    protected RefundBean(Parcel in) {
        pay_id = in.readLong();
        order_id = in.readString();
        serv_id = in.readInt();
        create_time = in.readInt();
        create_user = in.readString();
        status = in.readInt();
        pay_money = in.readString();
        currency = in.readString();
        show_create_time = in.readString();
        show_status = in.readString();
        // Relies on TravellersBean.CREATOR to rebuild each traveller; a null list written by
        // writeTypedList comes back as null here, not as an empty list.
        travellers = in.createTypedArrayList(TravellersBean.CREATOR);
    }

    /**
     * Lets Parcel and Intent extras rebuild RefundBean instances; newArray only allocates an array
     * of nulls of the requested size.
     */
    public static final Creator<RefundBean> CREATOR = new Creator<RefundBean>() {
        @Override
        public RefundBean createFromParcel(Parcel in) {
            return new RefundBean(in);
        }

        @Override
        public RefundBean[] newArray(int size) {
            return new RefundBean[size];
        }
    };

    public long getPay_id() {
        return pay_id;
    }

    public void setPay_id(long pay_id) {
        this.pay_id = pay_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getServ_id() {
        return serv_id;
    }

    public void setServ_id(int serv_id) {
        this.serv_id = serv_id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getShow_create_time() {
        return show_create_time;
    }

    public void setShow_create_time(String show_create_time) {
        this.show_create_time = show_create_time;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }

    public List<TravellersBean> getTravellers() {
        return travellers;
    }

    public void setTravellers(List<TravellersBean> travellers) {
        this.travellers = travellers;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in the Parcel constructor: long, string, int, int,
        // string, int, four strings, then the traveller list.
        dest.writeLong(pay_id);
        dest.writeString(order_id);
        dest.writeInt(serv_id);
        dest.writeInt(create_time);
        dest.writeString(create_user);
        dest.writeInt(status);
        dest.writeString(pay_money);
        dest.writeString(currency);
        dest.writeString(show_create_time);
        dest.writeString(show_status);
        dest.writeTypedList(travellers);
    }
}
