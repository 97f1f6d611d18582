/*
 * Holds one saved account for account switching. It is a Room entity in the switch_account table,
 * keyed by uid, and it is also Parcelable so it can be passed between Android components. Fields
 * marked @Ignore live only in memory and get no table column. save() inserts this object and
 * clearDiskCache() deletes every row, both through the DAO of the singleton database opened on the
 * context from UIUtil. The parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two methods must always change together.
 */
package com.zennorel.lemapay.ui.splash.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;

import com.zennorel.core.util.UIUtil;
import com.zennorel.lemapay.common.database.AwesomeDataBase;
import com.google.gson.JsonObject;

/**
 * uid is both the primary key and a unique index, so the table holds at most one row per uid. A
 * second save with the same uid runs into that constraint.
 */
@Entity(tableName = "switch_account", indices = {@Index(value = "uid", unique = true)}, primaryKeys = "uid")
public class SwitchAccountModel implements Parcelable {


    // Room requires a non-primitive primary key column to be non-null, which is why uid carries
    // @NonNull.
    @NonNull
    @ColumnInfo(name = "uid")
    private String uid;

    @ColumnInfo(name = "code")
    private String code;
    @ColumnInfo(name = "flow_status")
    private String flow_status;
    @ColumnInfo(name = "groups")
    private String groups;
    @ColumnInfo(name = "is_super")
    private int is_super;
    @ColumnInfo(name = "lema_name")
    private String lema_name;
    // Not stored in the table, but unlike the other ignored fields it is written to and read from
    // the parcel, right after uid.
    @Ignore
    private String _lema_name;
    @ColumnInfo(name = "login_in")
    private int login_in;
    @ColumnInfo(name = "origin")
    private String origin;
    @ColumnInfo(name = "status")
    private int status;
    @ColumnInfo(name = "type")
    private int type;
    @ColumnInfo(name = "avatar")
    private String avatar;
    @ColumnInfo(name = "color")
    private String color;
    @Ignore
    private String manager_name;
    @Ignore
    private String manager_code;
    // Neither stored in the table nor parcelled, so a copy rebuilt from a parcel has purviews
    // null.
    @Ignore
    private JsonObject purviews;
    @ColumnInfo(name = "first_name")
    private String first_name;
    // Neither stored nor parcelled, so a copy rebuilt from a parcel has hasAuthor false.
    @Ignore
    private boolean hasAuthor;

    // The only public constructor. Every other column starts at null or 0 and is filled through
    // the setters.
    public SwitchAccountModel(String uid) {
        this.uid = uid;
    }

    // Reads the fields in the same order writeToParcel writes them; reordering one side without
    // the other shifts every later value.
    protected SwitchAccountModel(Parcel in) {
        uid = in.readString();
        _lema_name = in.readString();
        code = in.readString();
        flow_status = in.readString();
        groups = in.readString();
        is_super = in.readInt();
        lema_name = in.readString();
        login_in = in.readInt();
        origin = in.readString();
        status = in.readInt();
        type = in.readInt();
        avatar = in.readString();
        color = in.readString();
        manager_name = in.readString();
        manager_code = in.readString();
        first_name = in.readString();
    }

    // Parcelable requires this CREATOR; it rebuilds instances through the protected Parcel
    // constructor.
    public static final Creator<SwitchAccountModel> CREATOR = new Creator<SwitchAccountModel>() {
        @Override
        public SwitchAccountModel createFromParcel(Parcel in) {
            return new SwitchAccountModel(in);
        }

        @Override
        public SwitchAccountModel[] newArray(int size) {
            return new SwitchAccountModel[size];
        }
    };


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlow_status() {
        return flow_status;
    }

    public void setFlow_status(String flow_status) {
        this.flow_status = flow_status;
    }

    public String getGroups() {
        return groups;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public int getIs_super() {
        return is_super;
    }

    public void setIs_super(int is_super) {
        this.is_super = is_super;
    }

    public String getLema_name() {
        return lema_name;
    }

    public void setLema_name(String lema_name) {
        this.lema_name = lema_name;
    }

    public int getLogin_in() {
        return login_in;
    }

    public void setLogin_in(int login_in) {
        this.login_in = login_in;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    public void setUid(@NonNull String uid) {
        this.uid = uid;
    }

    // Joins lema_name and code, e.g. lema_name "Shop" and code "A01" give "Shop(A01)". A null part
    // prints as the text "null" through string concatenation.
    public String getAccountAndCode() {
        return lema_name + "(" + code + ")";
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getManager_name() {
        return manager_name;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    public String getManager_code() {
        return manager_code;
    }

    public void setManager_code(String manager_code) {
        this.manager_code = manager_code;
    }

    public JsonObject getPurviews() {
        return purviews;
    }

    public void setPurviews(JsonObject purviews) {
        this.purviews = purviews;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void set_lema_name(String _lema_name) {
        this._lema_name = _lema_name;
    }

    public String get_lema_name() {
        return _lema_name;
    }

    public boolean isHasAuthor() {
        return hasAuthor;
    }

    public void setHasAuthor(boolean hasAuthor) {
        this.hasAuthor = hasAuthor;
    }

    // Stores this object through the DAO's insert and returns that call's long result unchanged.
    public long save() {
        return AwesomeDataBase.getInstance(UIUtil.getContext()).getSwitchAccountDao().insert(SwitchAccountModel.this);
    }

    //清除所有本地切换账号缓存
    public static void clearDiskCache() {
        // Only rows in the table are removed; SwitchAccountModel objects already in memory keep
        // their values.
        AwesomeDataBase.getInstance(UIUtil.getContext()).getSwitchAccountDao().deleteAll();
    }

    @Override
    public String toString() {
        // Includes the ignored, in-memory fields as well, so the output can show values the table
        // never stored.
        return "SwitchAccountModel{" +
                "uid='" + uid + '\'' +
                ", _lema_name='" + _lema_name + '\'' +
                ", code='" + code + '\'' +
                ", flow_status='" + flow_status + '\'' +
                ", groups='" + groups + '\'' +
                ", is_super=" + is_super +
                ", lema_name='" + lema_name + '\'' +
                ", login_in=" + login_in +
                ", origin='" + origin + '\'' +
                ", status=" + status +
                ", type=" + type +
                ", avatar='" + avatar + '\'' +
                ", color='" + color + '\'' +
                ", manager_name='" + manager_name + '\'' +
                ", manager_code='" + manager_code + '\'' +
                ", purviews=" + purviews +
                ", first_name='" + first_name + '\'' +
                ", hasAuthor=" + hasAuthor +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is the contract with the Parcel constructor: uid, _lema_name, then the
        // remaining fields, ending with first_name.
        parcel.writeString(uid);
        parcel.writeString(_lema_name);
        parcel.writeString(code);
        parcel.writeString(flow_status);
        parcel.writeString(groups);
        parcel.writeInt(is_super);
        parcel.writeString(lema_name);
        parcel.writeInt(login_in);
        parcel.writeString(origin);
        parcel.writeInt(status);
        parcel.writeInt(type);
        parcel.writeString(avatar);
        parcel.writeString(color);
        parcel.writeString(manager_name);
        parcel.writeString(manager_code);
        parcel.writeString(first_name);
    }
}
