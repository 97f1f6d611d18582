/*
 * Wraps a UserInfoBean in an event and hands it to EventBusCompat.postEvent rather than calling
 * EventBus directly; the event holds the same bean reference, not a copy.
 */
package com.zennorel.lemapay.ui.leservice.model.event;

import com.zennorel.lemapay.ui.leservice.model.UserInfoBean;
import com.zennorel.lemapay.util.EventBusCompat;

public class UserInfoEvent {
    public UserInfoBean bean;

    public UserInfoEvent(UserInfoBean bean) {
        this.bean = bean;
    }

    public static void post(UserInfoBean bean) {
        UserInfoEvent msgActivityUpdateEvent = new UserInfoEvent(bean);
        EventBusCompat.Companion.postEvent(msgActivityUpdateEvent);
    }
}
