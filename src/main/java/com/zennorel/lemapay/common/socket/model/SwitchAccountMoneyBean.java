/*
 * Carries the balance, its currency code and the account uid received when the account is
 * switched. All three are kept as plain strings, with no conversion and no defaults; callers parse
 * the balance if they need a number.
 */
package com.zennorel.lemapay.common.socket.model;

/**
 * @Description：  切换账号接受的数据
 */

public class SwitchAccountMoneyBean {
    /**
     * 账户的余额
     */
    private String balance;
    /**
     * 账户的币种
     */
    private String balance_currency_code;
    /**
     * 账户的uid
     */
    private String uid;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance_currency_code() {
        return balance_currency_code;
    }

    public void setBalance_currency_code(String balance_currency_code) {
        this.balance_currency_code = balance_currency_code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
