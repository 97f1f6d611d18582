/*
 * An EventBus message posted on the default bus, carrying an int type. Calling post() with no
 * argument sends type 0, while REFUND_TYPE_VIP_CARD is 1.
 */
package com.zennorel.lemapay.ui.pay.model;

import org.greenrobot.eventbus.EventBus;

public class RefundSuccessEvent {

    public static void post(){
        EventBus.getDefault().post(new RefundSuccessEvent(0));
    }

    public static void post(int type){
        EventBus.getDefault().post(new RefundSuccessEvent(type));
    }

    public static final int REFUND_TYPE_VIP_CARD = 1;
    public int type;
    public RefundSuccessEvent(int type){
        this.type = type;
    }
}
