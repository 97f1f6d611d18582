/*
 * Holds status data for a bill application. Only getters exist and no code here assigns the
 * fields, so they keep their defaults unless filled from outside the class.
 */
package com.zennorel.lemapay.ui.me.model;

public class ApplyStatusModel {
    private String bill_id;
    private int interest;//利息
    private int state;
    private String bills;
    private String bill_tips;

    public String getBill_id() {
        return bill_id;
    }

    public String getBill_tips() {
        return bill_tips;
    }

    public String getBills() {
        return bills;
    }

    public int getInterest() {
        return interest;
    }

    public int getState() {
        return state;
    }
}
