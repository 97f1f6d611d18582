/*
 * Wraps a MessageDeleteBean so it can be posted on the default EventBus; subscribers to this type
 * read it from deleteBean.
 */
package com.zennorel.lemapay.ui.chat.event;

import com.zennorel.lemapay.ui.leservice.model.MessageDeleteBean;

import org.greenrobot.eventbus.EventBus;

public class MessageDeleteEvent {
    public MessageDeleteBean deleteBean;

    public MessageDeleteEvent(MessageDeleteBean deleteBean) {
        this.deleteBean = deleteBean;
    }

    public static void post(MessageDeleteBean deleteBean) {
        EventBus.getDefault().post(new MessageDeleteEvent(deleteBean));
    }
}
