/*
 * Holds an amount-limit reply: a type code, a parent type, and string amounts with a currency code
 * and apply text. Each of the four had... methods tests type against one code: 1, 0, 2 or -1.
 */
package com.zennorel.lemapay.ui.me.model;

public class MaxMinAmountModel {
    private int type;
    private int parent_type;

    /**
     * Amounts are strings; max and total are never parsed or compared here.
     */
    private String max_amount;
    private String currency_code;
    private String total_amount;
    private String apply_text;


    /**
     * Any other type value makes all four checks false. A fresh instance has type 0, so
     * hadMineAmount is true until setType changes it.
     */
    public boolean hadShareAmount(){
        return type == 1;
    }
    public boolean hadMineAmount(){
        return type == 0;
    }
    public boolean hadNotSetAjdustmentAmount(){
        return type == 2;
    }
    public boolean hadNotSetAmount(){
        return type == -1;
    }

    public String getApply_text() {
        return apply_text;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getMax_amount() {
        return max_amount;
    }

    public int getParent_type() {
        return parent_type;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public int getType() {
        return type;
    }

    public void setApply_text(String apply_text) {
        this.apply_text = apply_text;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public void setMax_amount(String max_amount) {
        this.max_amount = max_amount;
    }

    public void setParent_type(int parent_type) {
        this.parent_type = parent_type;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
