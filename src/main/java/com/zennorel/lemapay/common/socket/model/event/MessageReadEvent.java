/*
 * Event marking one message as read by queue id and message id, published on the default EventBus.
 */
package com.zennorel.lemapay.common.socket.model.event;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description： 消息已读Event
 */

public class MessageReadEvent {
    public String queue_id;
    public String msg_id;

    public MessageReadEvent(String queue_id, String msg_id) {
        this.queue_id = queue_id;
        this.msg_id = msg_id;
    }

    /**
     * Returns the event after posting so the caller keeps a reference to the same instance.
     */
    public static MessageReadEvent post(String queue_id, String msg_id) {
        MessageReadEvent event = new MessageReadEvent(queue_id, msg_id);
        EventBus.getDefault().post(event);
        return event;
    }
}
