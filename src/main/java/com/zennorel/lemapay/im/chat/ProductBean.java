/*
 * Product card data as public string fields, filled directly after no-argument construction.
 */
package com.zennorel.lemapay.im.chat;

/**
 * 卡片的产品类型信息
 */

public class ProductBean {

    public String id;
    public String pic;
    public String name;
    public String cate_type;
    public String en_name;
    public String address;

    public ProductBean() {
    }
}
