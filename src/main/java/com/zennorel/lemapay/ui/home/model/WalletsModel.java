/*
 * Represents one wallet of a user: ids, currency code and names, a symbol, and amounts split into
 * available, total, frozen and uncommitted, all kept as strings. It implements Parcelable so a
 * wallet can travel in an Intent or Bundle, and CheckWalletsModel holds a list of these. The
 * parcel constructor and writeToParcel must visit the fourteen string fields in the same order.
 * The accessors are plain getters and setters with no conversion.
 */
package com.zennorel.lemapay.ui.home.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的钱包
 */
public class WalletsModel implements Parcelable {

    private String id; //对应钱包表的主键
    private String uid;
    private String currency_code; //货币代码
    private String user_type;
    private String amount; //可用
    private String status;
    private String name;
    private String display_name; //显示名称
    private String symbol; //货币符号
    private String total_amount; //总金额
    private String frozen_amount; //冻结
    private String uncommit_amount; //待清算
    private String currency_name;
    private String currency_en_name;


    /**
     * Leaves all fields null, so getters return null until setters run or the object is rebuilt
     * from a parcel.
     */
    public WalletsModel() {

    }


    /**
     * Reads the fourteen strings back in the order writeToParcel wrote them. A Parcel carries no
     * field names, so if the orders drift, for example by swapping amount and status, values land
     * silently in the wrong fields.
     */
    protected WalletsModel(Parcel in) {
        id = in.readString();
        uid = in.readString();
        currency_code = in.readString();
        user_type = in.readString();
        amount = in.readString();
        status = in.readString();
        name = in.readString();
        display_name = in.readString();
        symbol = in.readString();
        total_amount = in.readString();
        frozen_amount = in.readString();
        uncommit_amount = in.readString();
        currency_name = in.readString();
        currency_en_name = in.readString();
    }

    /**
     * createFromParcel delegates to the parcel constructor. newArray returns an array of the
     * requested size whose elements are all null.
     */
    public static final Creator<WalletsModel> CREATOR = new Creator<WalletsModel>() {
        @Override
        public WalletsModel createFromParcel(Parcel in) {
            return new WalletsModel(in);
        }

        @Override
        public WalletsModel[] newArray(int size) {
            return new WalletsModel[size];
        }
    };

    /**
     * Returns 0 because the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the parcel layout, from id first to currency_en_name last. The flags
     * argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(uid);
        parcel.writeString(currency_code);
        parcel.writeString(user_type);
        parcel.writeString(amount);
        parcel.writeString(status);
        parcel.writeString(name);
        parcel.writeString(display_name);
        parcel.writeString(symbol);
        parcel.writeString(total_amount);
        parcel.writeString(frozen_amount);
        parcel.writeString(uncommit_amount);
        parcel.writeString(currency_name);
        parcel.writeString(currency_en_name);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    /**
     * Returned exactly as stored; no parsing, rounding or formatting happens here.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Status is free text; the class defines no allowed values for it.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Separate from name and currency_name. No fallback between them happens here, so a null
     * display name stays null.
     */
    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The class checks no relation between the total, available, frozen and uncommitted amounts;
     * each is stored and returned on its own.
     */
    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getFrozen_amount() {
        return frozen_amount;
    }

    public void setFrozen_amount(String frozen_amount) {
        this.frozen_amount = frozen_amount;
    }

    public String getUncommit_amount() {
        return uncommit_amount;
    }

    public void setUncommit_amount(String uncommit_amount) {
        this.uncommit_amount = uncommit_amount;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getCurrency_en_name() {
        return currency_en_name;
    }

    public void setCurrency_en_name(String currency_en_name) {
        this.currency_en_name = currency_en_name;
    }
}
