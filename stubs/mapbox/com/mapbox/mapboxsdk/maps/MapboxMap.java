// Stands in for the Mapbox Maps SDK's MapboxMap (the native renderer is not available): the camera (centre and zoom)
// of a MapView, its camera listeners and the projection that follows it.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private final MapView mMapView;
    private LatLng mCenter = new LatLng(0, 0);
    private double mZoom = 0;
    private final List<OnCameraMoveStartedListener> mMoveStartedListeners = new ArrayList<>();
    private final List<OnCameraMoveListener> mMoveListeners = new ArrayList<>();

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

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mMoveStartedListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        mMoveListeners.add(listener);
    }

    /** Centres the camera on the point at the zoom level; a move from code, as the listeners are told. */
    public void moveCamera(LatLng center, double zoom) {
        for (OnCameraMoveStartedListener l : new ArrayList<>(mMoveStartedListeners)) {
            l.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_API_ANIMATION);
        }
        mCenter = center;
        mZoom = zoom;
        for (OnCameraMoveListener l : new ArrayList<>(mMoveListeners)) {
            l.onCameraMove();
        }
        mMapView.requestLayout();
    }
}
