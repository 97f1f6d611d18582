package com.zennorel.lemapay.common.socket.model.event;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description： 用于绑定客户端
 */

public class BindClientEvent {
    public String client_id;

    public BindClientEvent(String client_id) {
        this.client_id = client_id;
    }

    /**
     * Wraps client_id in a new event for EventBus.getDefault().post.
     */
    public static void post(String client_id) {
        EventBus.getDefault().post(new BindClientEvent(client_id));
    }
}
