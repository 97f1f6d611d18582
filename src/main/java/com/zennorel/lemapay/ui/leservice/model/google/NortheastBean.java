package com.zennorel.lemapay.ui.leservice.model.google;

/**
 * The northeast corner of a Google viewport: lat and lng in degrees.
 */
public class NortheastBean {
    public double lat;
    public double lng;
}
