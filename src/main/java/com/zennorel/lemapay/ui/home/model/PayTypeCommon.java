package com.zennorel.lemapay.ui.home.model;

/**
 * Codes 1 to 3 are distinct. Interface fields are implicitly public static final.
 */
public interface PayTypeCommon {

    /** 1->钱包支付 2->乐呗支付 3->第三方支付 */

    int PAY_TYPE_WALLET = 1;       //钱包支付
    int PAY_TYPE_LEBEI = 2;        //乐呗支付
    int PAY_TYPE_ANOTHER = 3;      //第三方支付
}
