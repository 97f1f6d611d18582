/*
 * Wraps a single pay_code string so it can be passed as an event.
 */
package com.zennorel.lemapay.ui.pay.model;

public class BarcodeEvent {

    public String pay_code;

    public BarcodeEvent(String pay_code) {
        this.pay_code = pay_code;
    }
}
