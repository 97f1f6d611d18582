package com.zennorel.lemapay.ui.leservice.model;

import com.zennorel.lemapay.im.chat.MessageBean;

import java.util.List;

/**
 * Nothing here checks that position is a valid index into messages.
 */
public class MessageImgsBean {

    public List<MessageBean> messages;
    public int position;
}
