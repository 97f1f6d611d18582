/*
 * Plain data holder pairing a location, typed as AddressBean, with a ViewportBean. Both are stored
 * exactly as passed to the setters, with no checks, and stay null until set.
 */
package com.zennorel.lemapay.ui.leservice.model.google;

public class GeometryBean {
    
    private AddressBean location;
    private ViewportBean viewport;
    
    public AddressBean getLocation() {
        return location;
    }
    
    public void setLocation(AddressBean location) {
        this.location = location;
    }
    
    public ViewportBean getViewport() {
        return viewport;
    }
    
    public void setViewport(ViewportBean viewport) {
        this.viewport = viewport;
    }
    
}
