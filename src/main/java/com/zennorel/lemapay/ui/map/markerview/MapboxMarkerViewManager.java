/*
 * Tracks MapboxMarkerView objects over a Mapbox MapView. Adding gives the marker the map's current
 * Projection and attaches its view as a wrap-content child. updatePositions re-centers every
 * tracked view when called, and removing detaches the view. Add and remove return early once the
 * MapView reports it is destroyed.
 */
package com.zennorel.lemapay.ui.map.markerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class MapboxMarkerViewManager {

    private final MapView mapView;
    private final MapboxMap mapboxMap;

    private final List<MapboxMarkerView> markerViews = new ArrayList<>();
    private boolean hasViews;

    public MapboxMarkerViewManager(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
    }

    @UiThread
    public void clear() {
        markerViews.clear();
        hasViews = false;
    }

    @UiThread
    public void addMarkerView(@NonNull MapboxMarkerView markerView) {
        // After the map view is destroyed, adding does nothing, so the marker is neither attached
        // nor tracked.
        if (mapView.isDestroyed()) {
            return;
        }

        if (markerViews.contains(markerView)){
            return;
        }
        if (!hasViews) {
            hasViews = true;
        }

        // The Projection is fetched once here, and the marker keeps it for all later
        // updatePosition calls.
        markerView.setProjection(mapboxMap.getProjection());
        mapView.addView(markerView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        markerViews.add(markerView);
    }

    public void updatePositions() {
        for (MapboxMarkerView view : markerViews) {
            view.updatePosition();
        }
    }

    @UiThread
    public void removeMarkerView(@NonNull MapboxMarkerView markerView) {

        if (mapView.isDestroyed()) {
            return;
        }

        if (!markerViews.contains(markerView)) {
            return;
        }

        mapView.removeView(markerView.getView());
        markerViews.remove(markerView);
    }


}
