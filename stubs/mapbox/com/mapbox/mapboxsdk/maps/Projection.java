// Stands in for the Mapbox Maps SDK's Projection: screen pixels of a point and back, Web Mercator with 512-px tiles
// around the map's centre.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {

    private static final double TILE_SIZE = 512;

    private final MapboxMap mMap;
    private final MapView mMapView;

    Projection(MapboxMap map, MapView mapView) {
        mMap = map;
        mMapView = mapView;
    }

    private double scale() {
        return TILE_SIZE * Math.pow(2, mMap.getZoom()) * mMapView.getResources().getDisplayMetrics().density;
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * A flat Web Mercator sum around the stored centre, with no bearing, tilt or padding, all of
     * which Mapbox's native projection accounts for.
     */
    public PointF toScreenLocation(LatLng location) {
        LatLng center = mMap.getCenter();
        double scale = scale();
        float px = (float) ((x(location.getLongitude()) - x(center.getLongitude())) * scale + mMapView.getWidth() / 2.0);
        float py = (float) ((y(location.getLatitude()) - y(center.getLatitude())) * scale + mMapView.getHeight() / 2.0);
        return new PointF(px, py);
    }

    public LatLng fromScreenLocation(PointF point) {
        LatLng center = mMap.getCenter();
        double scale = scale();
        double mx = x(center.getLongitude()) + (point.x - mMapView.getWidth() / 2.0) / scale;
        double my = y(center.getLatitude()) + (point.y - mMapView.getHeight() / 2.0) / scale;
        double longitude = mx * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, longitude);
    }
}
