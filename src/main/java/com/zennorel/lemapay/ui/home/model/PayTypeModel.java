/*
 * Bundles a list of payment accounts with a CommonStateModel stored as lebeiState.
 */
package com.zennorel.lemapay.ui.home.model;

import com.zennorel.lemapay.ui.setting.model.PaymentAccount;

import java.util.List;

public class PayTypeModel {

    public List<PaymentAccount> mPaymentList;
    public CommonStateModel lebeiState;

}
