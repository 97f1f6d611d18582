/*
 * Holds a list of amount and currency pairs plus a usable-state object, and turns the list into
 * one display string. getPayGroup writes each pair as the amount, a space and the currency code,
 * with " + " between pairs. The usable object reports its state through two string checks.
 */
package com.zennorel.lemapay.ui.home.model;

import java.util.List;

public class PayGroupModel {


    /**
     * list : [{"amount":"1.00","currency_code":"CNY"}]
     * usable : {"state":"1","amount":"12.00"}
     */

    private List<CurrencyGroupModel> list;
    private UsableBean usable;

    public List<CurrencyGroupModel> getList() {
        return list;
    }

    /**
     * For example, pairs (1.00, CNY) and (2.00, USD) give "1.00 CNY + 2.00 USD". A null or empty
     * list gives an empty string, and a null amount or code is appended as the text null.
     */
    public String getPayGroup() {
        StringBuilder builder = new StringBuilder();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                CurrencyGroupModel model = list.get(i);
                builder.append(model.getAmount());
                builder.append(" ");
                builder.append(model.getCurrency_code());
                // Skips the separator after the last pair, so the string never ends with a plus.
                if (i != list.size() - 1) {
                    builder.append(" + ");
                }
            }
        }
        return builder.toString();
    }

    public void setList(List<CurrencyGroupModel> list) {
        this.list = list;
    }

    public UsableBean getUsable() {
        return usable;
    }

    public void setUsable(UsableBean usable) {
        this.usable = usable;
    }

    public static class UsableBean {
        /**
         * state : 1
         * amount : 12.00
         */

        private String state;
        private String amount;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * True only for the string "0". isOtherEnable is true only for "1", so any other value,
         * including null, makes both checks false.
         */
        public boolean isEnable() {
            return "0".equals(state);
        }

        public boolean isOtherEnable() {
            return "1".equals(state);
        }
    }
}
