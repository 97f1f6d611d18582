/*
 * Holds the public status field that DestinationDetailBean and NearbyPlaceBean inherit.
 */
package com.zennorel.lemapay.ui.leservice.model.google;

public class BaseGoogleBean{

    public String status;
}
