/*
 * Carries a payment type with optional pay and message ids, and is posted on EventBus's default
 * bus by the static post overloads.
 */
package com.zennorel.lemapay.ui.pay.model;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessEvent {

    public static final int PAY_TYPE_ANOTHER = 0x1;

    public static final int PAY_TYPE_SCAN = 0x2;

    public static final int REQUSET_PAY_ANOTHER = 0x3;
    /**
     * Codes 1 to 3 match PayCancelEvent's values, and this class adds code 4.
     */
    public static final int PAY_TRANSFER = 0x4;

    public String pay_id;
    public String msg_id;
    public int type;

    public PaySuccessEvent(int type, String pay_id, String msg_id) {
        this.type = type;
        this.pay_id = pay_id;
        this.msg_id = msg_id;
    }

    /**
     * Constructors that omit pay_id or msg_id leave those fields null.
     */
    public PaySuccessEvent(int type, String pay_id) {
        this.type = type;
        this.pay_id = pay_id;
    }

    public PaySuccessEvent(int type) {
        this.type = type;
    }

    public static void post(int type,String payId) {
        EventBus.getDefault().post(new PaySuccessEvent(type,payId));
    }public static void post(int type,String payId,String msg_id) {
        EventBus.getDefault().post(new PaySuccessEvent(type,payId,msg_id));
    }

}
