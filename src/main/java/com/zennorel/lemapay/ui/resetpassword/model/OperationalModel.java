/*
 * A record of 22 string fields and one int, num, that can be passed between Android components as
 * a Parcel. The no-argument constructor leaves the strings null and num at 0, and the plain
 * getters and setters read and write each field directly. The parcel constructor and writeToParcel
 * handle all 23 fields in one shared order, with num as the only value read and written as an int.
 * That order is declaration order, not the alphabetical order of the accessors, and both sides
 * must keep it.
 */
package com.zennorel.lemapay.ui.resetpassword.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationalModel implements Parcelable {
    private String name;
    private String lema_name;
    private String msg;
    /**
     * addtime and add_time are two separate fields, each with its own getter and setter. Setting
     * one leaves the other unchanged, and both travel through the parcel as distinct values.
     */
    private String addtime;
    private String avatar;
    private String bill_id;
    private String status_text;
    private String type_text;
    private String apply_name;
    private String notification_text;
    private String notification_account;
    private String accept_name;
    private String remark;
    private String add_time;
    /**
     * state and status are likewise independent fields; both are strings with no shared value or
     * conversion.
     */
    private String state;
    private String color;
    private String level;
    /**
     * The only non-string field. It defaults to 0 and uses readInt and writeInt in the parcel, so
     * its position among the strings matters on both sides.
     */
    private int num;
    private String str;
    private String status;
    private String code;
    private String bill_status;
    private String level_icon;

    /**
     * Leaves every string null and num at 0 until setters run.
     */
    public OperationalModel() {
    }

    /**
     * Reads the 23 values in declaration order: 17 strings, then num as an int, then 5 more
     * strings. If writeToParcel changed where num sits, its four bytes would be read as part of a
     * string, and the values after it would be misread.
     */
    protected OperationalModel(Parcel in) {
        name = in.readString();
        lema_name = in.readString();
        msg = in.readString();
        addtime = in.readString();
        avatar = in.readString();
        bill_id = in.readString();
        status_text = in.readString();
        type_text = in.readString();
        apply_name = in.readString();
        notification_text = in.readString();
        notification_account = in.readString();
        accept_name = in.readString();
        remark = in.readString();
        add_time = in.readString();
        state = in.readString();
        color = in.readString();
        level = in.readString();
        num = in.readInt();
        str = in.readString();
        status = in.readString();
        code = in.readString();
        bill_status = in.readString();
        level_icon = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
     * returns an array of the given size with null entries.
     */
    public static final Creator<OperationalModel> CREATOR = new Creator<OperationalModel>() {
        @Override
        public OperationalModel createFromParcel(Parcel in) {
            return new OperationalModel(in);
        }

        @Override
        public OperationalModel[] newArray(int size) {
            return new OperationalModel[size];
        }
    };

    public String getAccept_name() {
        return accept_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getApply_name() {
        return apply_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBill_id() {
        return bill_id;
    }

    public String getBill_status() {
        return bill_status;
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public String getLema_name() {
        return lema_name;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNotification_account() {
        return notification_account;
    }

    public String getNotification_text() {
        return notification_text;
    }

    /**
     * Returns 0 when num was never set and the object was not read from a parcel carrying a value.
     */
    public int getNum() {
        return num;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getStr() {
        return str;
    }

    public String getType_text() {
        return type_text;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setApply_name(String apply_name) {
        this.apply_name = apply_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public void setBill_status(String bill_status) {
        this.bill_status = bill_status;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setLema_name(String lema_name) {
        this.lema_name = lema_name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotification_account(String notification_account) {
        this.notification_account = notification_account;
    }

    public void setNotification_text(String notification_text) {
        this.notification_text = notification_text;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public void setType_text(String type_text) {
        this.type_text = type_text;
    }

    /**
     * Zero flags no file descriptors among the contents; only strings and one int are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(lema_name);
        dest.writeString(msg);
        dest.writeString(addtime);
        dest.writeString(avatar);
        dest.writeString(bill_id);
        dest.writeString(status_text);
        dest.writeString(type_text);
        dest.writeString(apply_name);
        dest.writeString(notification_text);
        dest.writeString(notification_account);
        dest.writeString(accept_name);
        dest.writeString(remark);
        dest.writeString(add_time);
        dest.writeString(state);
        dest.writeString(color);
        dest.writeString(level);
        dest.writeInt(num);
        dest.writeString(str);
        dest.writeString(status);
        dest.writeString(code);
        dest.writeString(bill_status);
        dest.writeString(level_icon);
    }
}
