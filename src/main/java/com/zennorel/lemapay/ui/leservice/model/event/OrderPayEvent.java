/*
 * Posts a list of OrderOperationBean together with a message id on the default EventBus; the event
 * has no order id field.
 */
package com.zennorel.lemapay.ui.leservice.model.event;

import com.zennorel.lemapay.ui.chat.model.OrderOperationBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderPayEvent {
    public List<OrderOperationBean> confirmBeans;


    public String msg_id;


    public OrderPayEvent(String msgId, List<OrderOperationBean> confirmBeans) {
        this.msg_id = msgId;
        this.confirmBeans = confirmBeans;
    }


    /**
     * The constructor stores this first argument as msg_id.
     */
    public static void post(String order_id, List<OrderOperationBean> confirmBeans) {
        OrderPayEvent msgActivityUpdateEvent = new OrderPayEvent(order_id, confirmBeans);
        EventBus.getDefault().post(msgActivityUpdateEvent);
    }
}
