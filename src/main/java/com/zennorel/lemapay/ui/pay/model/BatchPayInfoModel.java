/*
 * Groups amount and currency strings with a list of PayInfoModel entries for one batch.
 */
package com.zennorel.lemapay.ui.pay.model;

import java.util.List;

public class BatchPayInfoModel {

    public String amount;
    public String pay_amount;
    public String currency_code;
    public String min_amount;
    public String min_currency_code;

    public List<PayInfoModel> list;
}
