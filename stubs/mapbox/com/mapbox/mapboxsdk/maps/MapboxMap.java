// Stands in for the Mapbox Maps SDK's MapboxMap (the native renderer is not available): the camera (centre and zoom)
// of a MapView and the projection that follows it.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class MapboxMap {

    private final MapView mMapView;
    private LatLng mCenter = new LatLng(0, 0);
    private double mZoom = 0;

    MapboxMap(MapView mapView) {
        mMapView = mapView;
    }

    public Projection getProjection() {
        return new Projection(this, mMapView);
    }

    LatLng getCenter() {
        return mCenter;
    }

    double getZoom() {
        return mZoom;
    }

    /** Centres the camera on the point at the zoom level. */
    public void moveCamera(LatLng center, double zoom) {
        mCenter = center;
        mZoom = zoom;
        mMapView.requestLayout();
    }
}
