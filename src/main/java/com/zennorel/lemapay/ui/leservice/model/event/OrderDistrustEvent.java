/*
 * Builds an event carrying one OrderOperationBean with its order and message ids and posts it at
 * once on the default EventBus; confirmBeans holds a single bean, not a list.
 */
package com.zennorel.lemapay.ui.leservice.model.event;

import com.zennorel.lemapay.ui.chat.model.OrderOperationBean;

import org.greenrobot.eventbus.EventBus;

public class OrderDistrustEvent {
    public OrderOperationBean confirmBeans;

    public String order_id;
    public String msg_id;


    public OrderDistrustEvent(String order_id, String msg_id, OrderOperationBean confirmBeans) {
        this.order_id = order_id;
        this.msg_id = msg_id;
        this.confirmBeans = confirmBeans;
    }


    public static void post(String order_id, String msg_id, OrderOperationBean confirmBeans) {
        OrderDistrustEvent msgActivityUpdateEvent = new OrderDistrustEvent(order_id, msg_id, confirmBeans);
        EventBus.getDefault().post(msgActivityUpdateEvent);
    }
}
