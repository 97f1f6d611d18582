/*
 * Data holder for a viewport described by two corner beans, northeast and southwest. Each is
 * stored as given and is null until its setter is called.
 */
package com.zennorel.lemapay.ui.leservice.model.google;

public class ViewportBean {
    
    private NortheastBean northeast;
    private SouthwestBean southwest;
    
    public NortheastBean getNortheast() {
        return northeast;
    }
    
    public SouthwestBean getSouthwest() {
        return southwest;
    }
    
    public void setNortheast(NortheastBean northeast) {
        this.northeast = northeast;
    }
    
    public void setSouthwest(SouthwestBean southwest) {
        this.southwest = southwest;
    }
    
    
}
