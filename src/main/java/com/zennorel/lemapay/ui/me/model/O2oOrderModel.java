/*
 * Holds one order record: shop, currency, payment amounts, status text and code, and a list of
 * OrderGoodsBean line items. Each private field is reached through a plain getter and setter named
 * after it. Only two getters do more than return the field: the cash and discount amounts come
 * back as an empty string instead of null. Amounts, ids, counts and the add time are all kept as
 * strings, and nothing here parses or checks them.
 */
package com.zennorel.lemapay.ui.me.model;

import java.util.List;

public class O2oOrderModel {

    private String another_name;
    private String currency_code;
    private String logo;
    private String currency_name;
    private String order_id;
    private String pay_status;
    private String pay_amount;
    /**
     * Kept as an int, so it reads 0 until a setter stores something else.
     */
    private int is_can_question;
    private String pay_uid;
    private String payable_amount;
    /**
     * These two fields are public and have no accessors, so callers read and write them directly.
     */
    public String first_name;
    public String color;
    private String uid;
    private String cash_amount;
    private String discount_amount;
    private String status_str;
    private String remark;
    private String shop_id;
    private String shop_name;
    private String addtime;
    /**
     * The int code and status_str are stored separately, and nothing in this class keeps them
     * consistent.
     */
    private int status;
    private String goods_num;
    /**
     * Stays null until setOrder_goods runs. The getter returns the stored reference itself, so
     * changes made through it reach this model.
     */
    private List<OrderGoodsBean> order_goods;

    public String getAnother_name() {
        return another_name;
    }

    public void setAnother_name(String another_name) {
        this.another_name = another_name;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public void setCurrency_name(String currency_name) {
        this.currency_name = currency_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getIs_can_question() {
        return is_can_question;
    }

    public void setIs_can_question(int is_can_question) {
        this.is_can_question = is_can_question;
    }

    public String getPay_uid() {
        return pay_uid;
    }

    public void setPay_uid(String pay_uid) {
        this.pay_uid = pay_uid;
    }

    public String getPayable_amount() {
        return payable_amount;
    }

    public void setPayable_amount(String payable_amount) {
        this.payable_amount = payable_amount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCash_amount() {
        // A null amount becomes "", so callers can show or concatenate it without a null check.
        // Every other String getter here can still return null.
        return cash_amount == null ? "" : cash_amount;
    }

    public void setCash_amount(String cash_amount) {
        this.cash_amount = cash_amount;
    }

    public String getDiscount_amount() {
        // Same null-to-empty rule as getCash_amount.
        return discount_amount == null ? "" : discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    public void setOrder_goods(List<OrderGoodsBean> order_goods) {
        this.order_goods = order_goods;
    }
}
