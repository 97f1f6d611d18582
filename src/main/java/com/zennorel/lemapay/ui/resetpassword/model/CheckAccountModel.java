/*
 * An account record of 26 string fields that can be passed between Android components as a Parcel.
 * The no-argument constructor leaves every field null, and the paired getters and setters read and
 * write them one at a time, with no checks or conversion. The parcel constructor and writeToParcel
 * move all 26 fields as strings in one fixed order, from uid through phone_area_code, and that
 * order must be the same on both sides. Accessors are listed alphabetically and not in that wire
 * order, so parcel code has to be checked against the field list rather than against the getters.
 */
package com.zennorel.lemapay.ui.resetpassword.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckAccountModel implements Parcelable {

    /**
     * Every field is a String, even those whose names suggest a status, type or code. Any number
     * or flag stays text here, and callers compare or parse it themselves.
     */
    private String uid;
    private String name;
    private String nickname;
    private String lema_name;
    private String code;
    private String color;
    private String avatar;
    private String first_name;
    private String state;
    private String type_str;
    private String type;
    private String short_name;
    private String member_name;
    private String level_icon;
    private String flow_status;
    private String flow_status_str;
    private String origin_str;
    private String time_str;
    private String parent_name;
    private String parent_code;
    private String commercial_attache;
    private String email;
    private String potato;
    /**
     * potato and potato_area_code are separate fields, as are phone and phone_area_code below.
     * Nothing links a value to its area code, so each must be set on its own.
     */
    private String potato_area_code;
    private String phone;
    private String phone_area_code;

    /**
     * Leaves all fields null; a caller fills them through the setters, or the object is rebuilt
     * from a Parcel instead.
     */
    public CheckAccountModel() {

    }

    /**
     * Reads 26 strings in the same sequence writeToParcel writes them. A parcel carries no field
     * names, so inserting, dropping or swapping a field on only one side shifts every later value.
     * For example, with type_str and type swapped, each would receive the other's value.
     */
    protected CheckAccountModel(Parcel in) {
        uid = in.readString();
        name = in.readString();
        nickname = in.readString();
        lema_name = in.readString();
        code = in.readString();
        color = in.readString();
        avatar = in.readString();
        first_name = in.readString();
        state = in.readString();
        type_str = in.readString();
        type = in.readString();
        short_name = in.readString();
        member_name = in.readString();
        level_icon = in.readString();
        flow_status = in.readString();
        flow_status_str = in.readString();
        origin_str = in.readString();
        time_str = in.readString();
        parent_name = in.readString();
        parent_code = in.readString();
        commercial_attache = in.readString();
        email = in.readString();
        potato = in.readString();
        potato_area_code = in.readString();
        phone = in.readString();
        phone_area_code = in.readString();
    }

    /**
     * Android finds this static field named CREATOR when it rebuilds a CheckAccountModel from a
     * Parcel. newArray only allocates an array of the requested size, with null entries.
     */
    public static final Creator<CheckAccountModel> CREATOR = new Creator<CheckAccountModel>() {
        @Override
        public CheckAccountModel createFromParcel(Parcel in) {
            return new CheckAccountModel(in);
        }

        @Override
        public CheckAccountModel[] newArray(int size) {
            return new CheckAccountModel[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public String getCommercial_attache() {
        return commercial_attache;
    }

    public String getEmail() {
        return email;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getFlow_status() {
        return flow_status;
    }

    public String getFlow_status_str() {
        return flow_status_str;
    }

    public String getLema_name() {
        return lema_name;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrigin_str() {
        return origin_str;
    }

    public String getParent_code() {
        return parent_code;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone_area_code() {
        return phone_area_code;
    }

    public String getPotato() {
        return potato;
    }

    public String getPotato_area_code() {
        return potato_area_code;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getState() {
        return state;
    }

    public String getTime_str() {
        return time_str;
    }

    public String getType() {
        return type;
    }

    public String getType_str() {
        return type_str;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCommercial_attache(String commercial_attache) {
        this.commercial_attache = commercial_attache;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setFlow_status(String flow_status) {
        this.flow_status = flow_status;
    }

    public void setFlow_status_str(String flow_status_str) {
        this.flow_status_str = flow_status_str;
    }

    public void setLema_name(String lema_name) {
        this.lema_name = lema_name;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrigin_str(String origin_str) {
        this.origin_str = origin_str;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone_area_code(String phone_area_code) {
        this.phone_area_code = phone_area_code;
    }

    public void setPotato(String potato) {
        this.potato = potato;
    }

    public void setPotato_area_code(String potato_area_code) {
        this.potato_area_code = potato_area_code;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Zero means no special contents such as file descriptors are flagged; the parcel holds only
     * strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(lema_name);
        dest.writeString(code);
        dest.writeString(color);
        dest.writeString(avatar);
        dest.writeString(first_name);
        dest.writeString(state);
        dest.writeString(type_str);
        dest.writeString(type);
        dest.writeString(short_name);
        dest.writeString(member_name);
        dest.writeString(level_icon);
        dest.writeString(flow_status);
        dest.writeString(flow_status_str);
        dest.writeString(origin_str);
        dest.writeString(time_str);
        dest.writeString(parent_name);
        dest.writeString(parent_code);
        dest.writeString(commercial_attache);
        dest.writeString(email);
        dest.writeString(potato);
        dest.writeString(potato_area_code);
        dest.writeString(phone);
        dest.writeString(phone_area_code);
    }
}
