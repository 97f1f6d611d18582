/*
 * Carries a single order id, set directly after no-argument construction.
 */
package com.zennorel.lemapay.im.chat;

public class OrderParamsBean {

    // 订单id
    public String order_id;

    public OrderParamsBean() {
    }
}
