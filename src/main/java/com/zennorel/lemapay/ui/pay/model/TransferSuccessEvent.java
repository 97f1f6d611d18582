/*
 * Posts a new, field-less instance to the default EventBus, so subscribers learn only that the
 * event happened.
 */
package com.zennorel.lemapay.ui.pay.model;

import org.greenrobot.eventbus.EventBus;

public class TransferSuccessEvent {

    public static void post(){
        EventBus.getDefault().post(new TransferSuccessEvent());
    }
}
