/*
 * Posts a field-less marker event on the default EventBus, so subscribers react to its type alone.
 */
package com.zennorel.lemapay.ui.coupon.model;

import org.greenrobot.eventbus.EventBus;

public class CouponSuccessEvent {

    public static void post() {
        EventBus.getDefault().post(new CouponSuccessEvent());
    }
}
