/*
 * Extends StateBean by adding only a bill_id string field.
 */
package com.zennorel.lemapay.ui.pay.model;

import com.zennorel.lemapay.common.StateBean;

public class CouponStateBean extends StateBean{

    public String bill_id;
}
