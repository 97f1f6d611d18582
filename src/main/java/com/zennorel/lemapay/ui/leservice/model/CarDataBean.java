/*
 * Parcelable record of car and driver details, with twelve string fields: ids, car type, number
 * and colour, driver name, country and mobile, and the is_arrived and is_aboard values. Instances
 * come either from the no-arg constructor plus setters, or from a Parcel. The Parcel constructor
 * and writeToParcel handle the twelve fields in one fixed order, so the two must change together.
 */
package com.zennorel.lemapay.ui.leservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Description : 车和司机信息</p>
 */

public class CarDataBean implements Parcelable {
    /**
     * Android looks up CREATOR to rebuild a CarDataBean, or an array of them, from a Parcel.
     */
    public static final Creator<CarDataBean> CREATOR = new Creator<CarDataBean>() {
        @Override
        public CarDataBean createFromParcel(Parcel in) {
            return new CarDataBean(in);
        }

        @Override
        public CarDataBean[] newArray(int size) {
            return new CarDataBean[size];
        }
    };
    /**
     * Every field is a String and is null until set. writeString and readString carry null through
     * a Parcel unchanged.
     */
    private String relation_id;
    private String serv_id;
    private String order_id;
    private String serv_type;
    private String car_type;
    private String car_no;
    private String car_color;
    private String driver_name;
    private String driver_country;
    private String driver_mobile;
    /**
     * is_arrived and is_aboard are strings, not booleans, so callers compare their text.
     */
    private String is_arrived;
    private String is_aboard;

    public CarDataBean() {
    }

    /**
     * Reads the twelve strings in exactly the order writeToParcel wrote them. Swapping or dropping
     * one read shifts every later field into the wrong place.
     */
    protected CarDataBean(Parcel in) {
        relation_id = in.readString();
        serv_id = in.readString();
        order_id = in.readString();
        serv_type = in.readString();
        car_type = in.readString();
        car_no = in.readString();
        car_color = in.readString();
        driver_name = in.readString();
        driver_country = in.readString();
        driver_mobile = in.readString();
        is_arrived = in.readString();
        is_aboard = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every getter returns its field as stored, with no conversion and no null check.
     */
    public String getCar_color() {
        return car_color;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getDriver_country() {
        return driver_country;
    }

    public String getDriver_mobile() {
        return driver_mobile;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getIs_aboard() {
        return is_aboard;
    }

    public String getIs_arrived() {
        return is_arrived;
    }

    public String getOrder_id() {
        return order_id;
    }

    /**
     * The id getters return the raw strings, which may be null if the bean was built with the
     * no-arg constructor and never set.
     */
    public String getRelation_id() {
        return relation_id;
    }

    public String getServ_id() {
        return serv_id;
    }

    public String getServ_type() {
        return serv_type;
    }

    /**
     * Each setter writes only its own field, with no validation. A partial update leaves the other
     * fields as they were.
     */
    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setDriver_country(String driver_country) {
        this.driver_country = driver_country;
    }

    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setIs_aboard(String is_aboard) {
        this.is_aboard = is_aboard;
    }

    public void setIs_arrived(String is_arrived) {
        this.is_arrived = is_arrived;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public void setServ_id(String serv_id) {
        this.serv_id = serv_id;
    }

    public void setServ_type(String serv_type) {
        this.serv_type = serv_type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order defines the Parcel layout, from relation_id first to is_aboard last.
        parcel.writeString(relation_id);
        parcel.writeString(serv_id);
        parcel.writeString(order_id);
        parcel.writeString(serv_type);
        parcel.writeString(car_type);
        parcel.writeString(car_no);
        parcel.writeString(car_color);
        parcel.writeString(driver_name);
        parcel.writeString(driver_country);
        parcel.writeString(driver_mobile);
        parcel.writeString(is_arrived);
        parcel.writeString(is_aboard);
    }
}
