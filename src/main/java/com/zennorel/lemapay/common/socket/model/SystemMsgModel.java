/*
 * Represents a whole system message: an id, type, app id, acknowledgement flag, a ResultDataBean
 * payload and a ResultNotificationBean popup. It only stores and returns these values. The empty
 * constructor leaves every field at null or 0, while the two-argument one fills only data and
 * notification.
 */
package com.zennorel.lemapay.common.socket.model;

/**
 * @Description：  系统发送的内容
 */

public class SystemMsgModel {
    private String id;
    private int type;
    private int app_id;
    private int need_ack;
    private ResultDataBean data;
    private ResultNotificationBean notification;

    public SystemMsgModel() {

    }

    /**
     * id, type, app_id and need_ack stay 0 or null until their setters are called.
     */
    public SystemMsgModel(ResultDataBean data, ResultNotificationBean notification) {
        this.data = data;
        this.notification = notification;
    }

    public ResultNotificationBean getNotification() {
        return notification;
    }

    public void setNotification(ResultNotificationBean notification) {
        this.notification = notification;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public ResultDataBean getData() {
        return data;
    }

    public void setData(ResultDataBean data) {
        this.data = data;
    }

    /**
     * Returned as the raw int; this class gives its values no meaning.
     */
    public int getNeed_ack() {
        return need_ack;
    }

    public void setNeed_ack(int need_ack) {
        this.need_ack = need_ack;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
