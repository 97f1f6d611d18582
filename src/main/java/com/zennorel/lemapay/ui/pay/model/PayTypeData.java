/*
 * Holds a list of PayTypeModel entries and a state string behind plain getters and setters; the
 * list reference is stored as given, with no check or copy.
 */
package com.zennorel.lemapay.ui.pay.model;

import java.util.List;

public class PayTypeData {
    private List<PayTypeModel> lits;
    private String state;

    public List<PayTypeModel> getLits() {
        return lits;
    }

    public String getState() {
        return state;
    }

    public void setLits(List<PayTypeModel> lits) {
        this.lits = lits;
    }

    public void setState(String state) {
        this.state = state;
    }
}
