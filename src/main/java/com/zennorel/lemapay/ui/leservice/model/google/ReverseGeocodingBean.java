package com.zennorel.lemapay.ui.leservice.model.google;

import java.util.List;

/**
 * The addresses of a point (Geocoding API), the nearest first.
 */
public class ReverseGeocodingBean extends BaseGoogleBean {
    public List<ResultsBean> results;
}
