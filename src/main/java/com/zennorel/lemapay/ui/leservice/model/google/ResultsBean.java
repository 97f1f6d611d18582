package com.zennorel.lemapay.ui.leservice.model.google;

/**
 * One place of a Google Places or Geocoding answer.
 */
public class ResultsBean {
    public String place_id;
    public String name;
    public String formatted_address;
    public GeometryBean geometry;
}
