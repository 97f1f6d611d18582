/*
 * Posts a draft-clearing event on the default EventBus through the static postClearDemand helper.
 */
package com.zennorel.lemapay.ui.demand.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 清空草稿消息
 */
public class ClearDemandEvent {
    public static void postClearDemand(String queueId) {
        EventBus.getDefault().post(new ClearDemandEvent(queueId));
    }

    public ClearDemandEvent(String queueId) {

    }
}
