/*
 * Carries an order id, an optional message id and the OrderOperationBean list for a refusal, and
 * posts it on the default EventBus so subscribers to OrderRefuseEvent get it. Each post overload
 * builds a fresh event through the matching constructor.
 */
package com.zennorel.lemapay.ui.leservice.model.event;

import com.zennorel.lemapay.ui.chat.model.OrderOperationBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderRefuseEvent {
    public List<OrderOperationBean> confirmBeans;

    public String order_id;
    public String msg_id;


    /**
     * msg_id stays null with this constructor and with the post overload that calls it.
     */
    public OrderRefuseEvent(String order_id, List<OrderOperationBean> confirmBeans) {
        this.order_id = order_id;
        this.confirmBeans = confirmBeans;
    }

    public OrderRefuseEvent(String order_id, String msg_id, List<OrderOperationBean> confirmBeans) {
        this.order_id = order_id;
        this.msg_id = msg_id;
        this.confirmBeans = confirmBeans;
    }

    public static void post(String order_id, List<OrderOperationBean> confirmBeans) {
        OrderRefuseEvent msgActivityUpdateEvent = new OrderRefuseEvent(order_id, confirmBeans);
        EventBus.getDefault().post(msgActivityUpdateEvent);
    }

    public static void post(String order_id, String msg_id, List<OrderOperationBean> confirmBeans) {
        OrderRefuseEvent msgActivityUpdateEvent = new OrderRefuseEvent(order_id, msg_id, confirmBeans);
        EventBus.getDefault().post(msgActivityUpdateEvent);
    }
}
