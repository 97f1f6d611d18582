/*
 * Pins an Android view over a geographic position on a Google map: once setMap supplies the map,
 * each updatePosition call projects the LatLng to pixels and centers the view there.
 */
package com.zennorel.lemapay.ui.map.markerview;

import android.graphics.Point;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMarkerView {

  private LatLng position;
  private final View view;
  private GoogleMap map;

  public GoogleMarkerView(@NonNull LatLng position, @NonNull View view) {
    this.position = position;
    this.view = view;
  }

  public View getView() {
    return view;
  }

  public void setMap(GoogleMap map) {
    this.map = map;
  }

  public void updatePosition() {
    // Until setMap has given a map, the call does nothing.
    if (map != null) {
      final Point point = map.getProjection().toScreenLocation(position);
      float x = point.x;
      float y = point.y;
      // Center the view on the point
      x -= view.getWidth() / 2;
      y -= view.getHeight() / 2;

      view.setX(x);
      view.setY(y);
    }
  }
  public interface OnPositionUpdateListener {
  }

}
