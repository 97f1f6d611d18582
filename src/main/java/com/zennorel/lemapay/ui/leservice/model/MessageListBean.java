package com.zennorel.lemapay.ui.leservice.model;

import com.zennorel.lemapay.im.chat.MessageBean;

import java.util.List;

/**
 * Paging values are stored as received; nothing keeps list, total and offset consistent.
 */
public class MessageListBean {
    public List<MessageBean> list;
    public int total;
    public int pagesize;
    public int offset;
    public boolean have_next;
    public long start_time;
    public String queue_id;
    public long order_id;
}
