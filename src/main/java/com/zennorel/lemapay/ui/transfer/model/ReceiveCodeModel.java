/*
 * Plain public-field holder of five string values, all null until assigned.
 */
package com.zennorel.lemapay.ui.transfer.model;

public class ReceiveCodeModel {

    public String state;
    public String user_type;
    public String code_url;
    public String vip_card_service;
    public String is_level;
}
