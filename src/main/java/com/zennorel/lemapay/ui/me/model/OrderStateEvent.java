package com.zennorel.lemapay.ui.me.model;

import org.greenrobot.eventbus.EventBus;

public class OrderStateEvent {
    public String state;

    public OrderStateEvent(String s) {
        state = s;
    }

    /**
     * Wraps the given string in a new event and posts it on the default EventBus.
     */
    public static void post(String taobao) {
        EventBus.getDefault().post(new OrderStateEvent(taobao));
    }
}
