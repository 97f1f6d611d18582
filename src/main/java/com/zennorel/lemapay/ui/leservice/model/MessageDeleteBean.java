package com.zennorel.lemapay.ui.leservice.model;

/**
 * Plain public fields with no parcelling and no checks; any of them may be null.
 */
public class MessageDeleteBean {
    public String uuid;
    public String msg_id, queue_id;

}
