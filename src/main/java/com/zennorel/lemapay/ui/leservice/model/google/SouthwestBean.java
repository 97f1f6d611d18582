package com.zennorel.lemapay.ui.leservice.model.google;

/**
 * The southwest corner of a Google viewport: lat and lng in degrees.
 */
public class SouthwestBean {
    public double lat;
    public double lng;
}
