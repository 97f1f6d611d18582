/*
 * Holds one cost row as a public name string and value string.
 */
package com.zennorel.lemapay.ui.leservice.adapter.refund;

public class RefundCostBean {

    public String costName, costValue;


}
