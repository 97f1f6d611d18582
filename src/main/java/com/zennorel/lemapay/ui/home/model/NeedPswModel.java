/*
 * Adds a utma string, a timestamp and an order id to the inherited state. The fields are public
 * and also have getters and setters, so direct access and accessors read the same value.
 */
package com.zennorel.lemapay.ui.home.model;

public class NeedPswModel extends CommonStateModel{

    public String utma;
    public long timestamp;
    public String order_id;

    public String getUtma() {
        return utma;
    }

    public void setUtma(String utma) {
        this.utma = utma;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
