/*
 * Posts a queue id as a sticky EventBus event, so the latest one is kept and also reaches sticky
 * subscribers that register after posting.
 */
package com.zennorel.lemapay.ui.leservice.model.event;

import org.greenrobot.eventbus.EventBus;

public class QueueIdEvent {
    public String queue_id;


    public QueueIdEvent(String queue_id) {
        this.queue_id = queue_id;
    }

    public static void post(String queue_id) {
        QueueIdEvent msgActivityUpdateEvent = new QueueIdEvent(queue_id);
        EventBus.getDefault().postSticky(msgActivityUpdateEvent);
    }
}
