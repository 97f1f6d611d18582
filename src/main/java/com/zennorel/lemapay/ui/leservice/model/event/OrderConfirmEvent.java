/*
 * Wraps an order id, an optional message id and a list of OrderOperationBean into one event and
 * posts it on the default EventBus, where subscribers to OrderConfirmEvent receive it. The two
 * post overloads differ only in whether msg_id is set.
 */
package com.zennorel.lemapay.ui.leservice.model.event;

import com.zennorel.lemapay.ui.chat.model.OrderOperationBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderConfirmEvent {
    public List<OrderOperationBean> confirmBeans;

    public String order_id;
    public String msg_id;


    /**
     * Leaves msg_id null, so subscribers must handle a confirm event that has no message id.
     */
    public OrderConfirmEvent(String order_id, List<OrderOperationBean> confirmBeans) {
        this.order_id = order_id;
        this.confirmBeans = confirmBeans;
    }

    public OrderConfirmEvent(String order_id, String msg_id, List<OrderOperationBean> confirmBeans) {
        this.order_id = order_id;
        this.msg_id = msg_id;
        this.confirmBeans = confirmBeans;
    }

    public static void post(String order_id, List<OrderOperationBean> confirmBeans) {
        OrderConfirmEvent msgActivityUpdateEvent = new OrderConfirmEvent(order_id, confirmBeans);
        EventBus.getDefault().post(msgActivityUpdateEvent);
    }

    public static void post(String order_id, String msg_id, List<OrderOperationBean> confirmBeans) {
        OrderConfirmEvent msgActivityUpdateEvent = new OrderConfirmEvent(order_id, msg_id, confirmBeans);
        EventBus.getDefault().post(msgActivityUpdateEvent);
    }
}
