/*
 * Centers an Android view over a LatLng on a Mapbox map. The manager supplies a Projection through
 * the package-private setProjection. updatePosition turns the position into screen pixels, lets an
 * optional listener replace that point, then offsets by half the view size.
 */
package com.zennorel.lemapay.ui.map.markerview;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Projection;

public class MapboxMarkerView {

  private LatLng position;
  private final View view;
  private Projection projection;
  private MapboxMarkerView.OnPositionUpdateListener positionUpdateListener;

  public MapboxMarkerView(@NonNull LatLng position, @NonNull View view) {
    this.position = position;
    this.view = view;
  }

  public View getView() {
    return view;
  }

  void setProjection(Projection projection) {
    this.projection = projection;
  }

  public void updatePosition() {
    // projection is used without a null check, so setProjection must run before the first call.
    final PointF point = projection.toScreenLocation(position);
    PointF adjustedPosition = point;

    if (positionUpdateListener != null) {
      // The point the listener returns fully replaces the projected one before centering.
      adjustedPosition = positionUpdateListener.adjustPosition(adjustedPosition);
    }

    float x = adjustedPosition.x;
    float y = adjustedPosition.y;
    // Center the view on the point
    x -= view.getWidth() / 2;
    y -= view.getHeight() / 2;

    view.setX(x);
    view.setY(y);
  }
  public interface OnPositionUpdateListener {

    /**
     * Called when the view position is about to be updated.
     *
     * @param adjustedPosition the position on screen
     * @return the adjusted position
     */
    PointF adjustPosition(PointF adjustedPosition);
  }

}
