// Stands in for the Mapbox Maps SDK's MapView (the native renderer is not available): a plain frame with the map's
// lifecycle calls, handing its MapboxMap to getMapAsync callers; views added to it (markers) are positioned by them.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final MapboxMap mMapboxMap = new MapboxMap(this);
    private boolean mDestroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(() -> {
            if (!mDestroyed) {
                callback.onMapReady(mMapboxMap);
            }
        });
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        mDestroyed = true;
    }
}
