/*
 * Holds an order id and a state string through plain getters and setters; both start null.
 */
package com.zennorel.lemapay.ui.transfer.model;

public class OrderIdModel {

    private String order_id;
    private String state;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
