package com.zennorel.lemapay.ui.me.model;

/**
 * One goods row of an O2O order (order_goods of the order list and the order detail).
 */
public class OrderGoodsBean {

    private String goods_name;
    private String price;
    private String currency_code;
    private String num;
    private String thumb;

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getNum() {
        return num;
    }

    public String getThumb() {
        return thumb;
    }
}
