/*
 * Carries a cancel type and posts itself on EventBus's default bus through the static post helper.
 */
package com.zennorel.lemapay.ui.pay.model;

import org.greenrobot.eventbus.EventBus;

public class PayCancelEvent {

    /**
     * Codes for the type field, from 1 to 3.
     */
    public static final int PAY_TYPE_ANOTHER = 0x1;

    public static final int PAY_TYPE_SCAN = 0x2;

    public static final int REQUSET_PAY_ANOTHER = 0x3;

    public int type;

    public PayCancelEvent(int type) {
        this.type = type;
    }

    public static void post(int type) {
        EventBus.getDefault().post(new PayCancelEvent(type));
    }

}
