/*
 * Tracks GoogleMarkerView objects over one MapView. addMarkerView hands each marker the GoogleMap
 * and attaches its view as a wrap-content child of the map view. updatePositions re-centers every
 * tracked view, but only when the caller invokes it. removeMarkerView detaches the view and drops
 * the marker from the list.
 */
package com.zennorel.lemapay.ui.map.markerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class GoogleMarkerViewManager {

    private final MapView mapView;
    private final GoogleMap googleMap;

    private final List<GoogleMarkerView> markerViews = new ArrayList<>();
    private boolean hasViews;

    public GoogleMarkerViewManager(MapView mapView, GoogleMap googleMap) {
        this.mapView = mapView;
        this.googleMap = googleMap;
    }

    @UiThread
    public void clear() {
        // Only the list is reset; views already attached to the map view stay attached.
        markerViews.clear();
        hasViews = false;
    }

    @UiThread
    public void addMarkerView(@NonNull GoogleMarkerView markerView) {
        // GoogleMarkerView does not override equals, so this tests for the same instance, and
        // adding one marker twice is a no-op.
        if (markerViews.contains(markerView)){
            return;
        }
        if (!hasViews) {
            hasViews = true;
        }

        markerView.setMap(googleMap);
        mapView.addView(markerView.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        markerViews.add(markerView);
    }

    public void updatePositions() {
        for (GoogleMarkerView view : markerViews) {
            view.updatePosition();
        }
    }

    @UiThread
    public void removeMarkerView(@NonNull GoogleMarkerView markerView) {

        if (!markerViews.contains(markerView)) {
            return;
        }

        mapView.removeView(markerView.getView());
        markerViews.remove(markerView);
    }


}
