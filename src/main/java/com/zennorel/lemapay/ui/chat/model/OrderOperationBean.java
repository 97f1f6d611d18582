/*
 * Carries the result of an order operation: order identifiers, the queue it belongs to, an error
 * code and message, status values and the service type. Each field sits behind a plain getter and
 * setter with no checks or logic.
 */
package com.zennorel.lemapay.ui.chat.model;

public class OrderOperationBean {

    private String order_id;
    private String order_sn;
    /**
     * Numeric here, whereas the chat models in this package keep queue_id as a String, so
     * comparing the two needs a conversion.
     */
    private int queue_id;
    private int error_code;
    private String error_msg;
    private int status;
    private String change_log_id;
    /**
     * Kept as an int rather than a boolean; this class never interprets it.
     */
    private int can_pay;
    /**
     * String companion to the int status; this class does nothing to keep the two in step.
     */
    private String show_status;
    private String serv_type;

    public String getServ_type() {
        return serv_type;
    }

    public void setServ_type(String serv_type) {
        this.serv_type = serv_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getQueue_id() {
        return queue_id;
    }

    public void setQueue_id(int queue_id) {
        this.queue_id = queue_id;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getChange_log_id() {
        return change_log_id;
    }

    public void setChange_log_id(String change_log_id) {
        this.change_log_id = change_log_id;
    }

    public int getCan_pay() {
        return can_pay;
    }

    public void setCan_pay(int can_pay) {
        this.can_pay = can_pay;
    }

    public String getShow_status() {
        return show_status;
    }

    public void setShow_status(String show_status) {
        this.show_status = show_status;
    }
}
