/*
 * Adds a bill id to the state and isSuccess check inherited from CommonStateModel.
 */
package com.zennorel.lemapay.ui.home.model;

public class AuthorizationResultModel extends CommonStateModel {

    public String bill_id;  //订单号

}
