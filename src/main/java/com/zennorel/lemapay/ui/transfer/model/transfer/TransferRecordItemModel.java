/*
 * Holds one transfer record as a plain mutable bean of sixteen private fields, each with a getter
 * and setter that read or write it directly with no checks or conversion; accessor names keep the
 * fields' underscores.
 */
package com.zennorel.lemapay.ui.transfer.model.transfer;

public class TransferRecordItemModel {

    /**
     * The amount stays a String next to currency_code, so no parsing or rounding happens here and
     * any numeric handling is left to the caller.
     */
    private String amount;
    private String bill_id;
    private String color;
    private String currency_code;
    private String first_name;
    /**
     * Sender and receiver are described by parallel from_ and to_ groups of name, uid and an int
     * user type.
     */
    private String from_name;
    private String from_uid;
    private int from_user_type;
    private String logo;
    /**
     * The pay time is stored twice, as an int here and as ready-made text in pay_time_str; nothing
     * keeps the two in step, so setting one leaves the other unchanged.
     */
    private int pay_time;
    private String pay_time_str;
    private int pay_type;
    private String remark;
    private String to_name;
    private String to_uid;
    private int to_user_type;

    /**
     * With no constructor or defaults, unset String fields read back as null and unset int fields
     * as 0.
     */
    public String getAmount() {
        return amount;
    }

    public String getBill_id() {
        return bill_id;
    }

    public String getColor() {
        return color;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public int getFrom_user_type() {
        return from_user_type;
    }

    public String getLogo() {
        return logo;
    }

    public int getPay_time() {
        return pay_time;
    }

    public String getPay_time_str() {
        return pay_time_str;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getRemark() {
        return remark;
    }

    public String getTo_name() {
        return to_name;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public int getTo_user_type() {
        return to_user_type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBill_id(String bill_id) {
        this.bill_id = bill_id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public void setFrom_user_type(int from_user_type) {
        this.from_user_type = from_user_type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPay_time(int pay_time) {
        this.pay_time = pay_time;
    }

    public void setPay_time_str(String pay_time_str) {
        this.pay_time_str = pay_time_str;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public void setTo_user_type(int to_user_type) {
        this.to_user_type = to_user_type;
    }
}
