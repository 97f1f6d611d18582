package com.zennorel.lemapay.ui.leservice.model.google;

/**
 * A point of a Google answer: lat and lng in degrees.
 */
public class AddressBean {
    public double lat;
    public double lng;
}
