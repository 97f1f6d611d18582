/*
 * Holds one handover contact: names, phone and messenger numbers, avatar and color, relation and
 * queue identifiers, an is_opt flag and two lists of further contact models. It moves between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must therefore list
 * the fields in the same order, and that order is not the declaration order. The string constants
 * are for callers; no method here reads them.
 */
package com.zennorel.lemapay.ui.me.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HandoverModel implements Parcelable {

    /**
     * These three codes are strings while is_opt is an int, and nothing in this class converts
     * between them.
     */
    public static final String HANDOVER_PRE_AGREE = "0";
    public static final String HANDOVER_MEMBER = "1";
    public static final String HANDOVER_NOT_OPERATING = "-1";
    public static final String HANDOVER_STRING = "handover_string";

    private String name;
    private String nickname;
    private String phoneNumber;
    private String tgNumber;
    private String potatoNumber;
    private String avatar;
    private String color;
    private String first_name;
    private String account_name;
    private String relation_uid;
    private String manager;
    private String groups;
    private String queue_id;
    /**
     * isManager treats only 1 as true; 0, -1 or any other value reads as false.
     */
    private int is_opt;

    private List<OtherWaysModel> other_ways;
    private List<ContactThirdModel> contact_ways;

    /**
     * A no-argument instance starts with null strings, is_opt at 0 and null lists until setters
     * fill it.
     */
    public HandoverModel() {
    }

    /**
     * Mirrors writeToParcel: nickname, manager, contact_ways, phoneNumber, potatoNumber, tgNumber,
     * relation_uid, is_opt, groups, name, account_name, other_ways, avatar, color, first_name,
     * queue_id. A new field must be inserted at the same position on both sides.
     */
    protected HandoverModel(Parcel in) {
        nickname = in.readString();
        manager = in.readString();
        // The list is created before readList fills it, so contact_ways is non-null after
        // unparceling, and its elements are rebuilt with ContactThirdModel's class loader.
        contact_ways = new ArrayList<>();
        in.readList(contact_ways,ContactThirdModel.class.getClassLoader());
        phoneNumber = in.readString();
        potatoNumber = in.readString();
        tgNumber = in.readString();
        relation_uid = in.readString();
        is_opt = in.readInt();
        groups = in.readString();
        name = in.readString();
        account_name = in.readString();
        other_ways = new ArrayList<>();
        // Same pattern as contact_ways, using OtherWaysModel's class loader.
        in.readList(other_ways,OtherWaysModel.class.getClassLoader());
        avatar = in.readString();
        color = in.readString();
        first_name = in.readString();
        queue_id = in.readString();
    }

    public static final Creator<HandoverModel> CREATOR = new Creator<HandoverModel>() {
        @Override
        public HandoverModel createFromParcel(Parcel in) {
            return new HandoverModel(in);
        }

        @Override
        public HandoverModel[] newArray(int size) {
            return new HandoverModel[size];
        }
    };

    public String getAccount_name() {
        return account_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getColor() {
        return color;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this model.
     */
    public List<ContactThirdModel> getContact_ways() {
        return contact_ways;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getGroups() {
        return groups;
    }

    public int getIs_opt() {
        return is_opt;
    }

    public String getManager() {
        return manager;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public List<OtherWaysModel> getOther_ways() {
        return other_ways;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPotatoNumber() {
        return potatoNumber;
    }

    public String getQueue_id() {
        return queue_id;
    }

    public String getRelation_uid() {
        return relation_uid;
    }

    public String getTgNumber() {
        return tgNumber;
    }

    /**
     * Reads is_opt, not the manager string field: is_opt 1 gives true and 0 gives false.
     */
    public boolean isManager(){
        return 1 == is_opt;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContact_ways(List<ContactThirdModel> contact_ways) {
        this.contact_ways = contact_ways;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setGroups(String groups) {
        this.groups = groups;
    }

    public void setIs_opt(int is_opt) {
        this.is_opt = is_opt;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOther_ways(List<OtherWaysModel> other_ways) {
        this.other_ways = other_ways;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPotatoNumber(String potatoNumber) {
        this.potatoNumber = potatoNumber;
    }

    public void setQueue_id(String queue_id) {
        this.queue_id = queue_id;
    }

    public void setRelation_uid(String relation_uid) {
        this.relation_uid = relation_uid;
    }

    public void setTgNumber(String tgNumber) {
        this.tgNumber = tgNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(manager);
        dest.writeList(contact_ways);
        dest.writeString(phoneNumber);
        dest.writeString(potatoNumber);
        dest.writeString(tgNumber);
        dest.writeString(relation_uid);
        dest.writeInt(is_opt);
        dest.writeString(groups);
        dest.writeString(name);
        dest.writeString(account_name);
        dest.writeList(other_ways);
        dest.writeString(avatar);
        dest.writeString(color);
        dest.writeString(first_name);
        dest.writeString(queue_id);
    }




}
