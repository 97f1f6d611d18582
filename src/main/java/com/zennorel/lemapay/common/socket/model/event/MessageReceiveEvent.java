/*
 * Event carrying a received MessageBean and its type; the static post builds it and publishes it
 * on the default EventBus in one call.
 */
package com.zennorel.lemapay.common.socket.model.event;

import com.zennorel.lemapay.im.chat.MessageBean;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description： 收到消息的event
 */

public class MessageReceiveEvent {
    public MessageBean bean;
    public int type;

    public MessageReceiveEvent(int type, MessageBean bean) {
        this.bean = bean;
        this.type = type;
    }

    public static void post(int type, MessageBean bean) {
        EventBus.getDefault().post(new MessageReceiveEvent(type, bean));
    }
}
